/*
 * Wraps one int that only the constructor sets; no setter exists.
 */
package unnamed;

public class IntValueHolder {
    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
