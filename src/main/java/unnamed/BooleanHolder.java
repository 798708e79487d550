/*
 * Wraps one boolean that only the constructor sets; no setter exists.
 */
package unnamed;

public class BooleanHolder {
    private boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean isValue() {
        return value;
    }
}
