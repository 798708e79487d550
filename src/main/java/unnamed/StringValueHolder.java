/*
 * Wraps one String that only the constructor sets; no setter exists.
 */
package unnamed;

public class StringValueHolder {
    private String value;

    public StringValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
