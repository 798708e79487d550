/*
 * Wraps one String that only the constructor sets; no setter exists.
 */
package unnamed;

public class TextHolder {
    private String value;

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
