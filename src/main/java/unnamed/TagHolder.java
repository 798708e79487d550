/*
 * Wraps one String that only the constructor sets; no setter exists.
 */
package unnamed;

public class TagHolder {
    private String value;
    public TagHolder(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
