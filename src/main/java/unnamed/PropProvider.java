/*
 * Value holder whose four fields are set only by the constructor and read through getters.
 */
package unnamed;

/**
 * The single prop offered by PayDialog2's prop mode: icon, name, unit price and starting count.
 */
public class PropProvider {

    private int iconResId;
    private String name;
    /**
     * A float, so prices multiplied by counts need not come out as exact decimals and any shown
     * total needs rounding.
     */
    private float price;
    private int count;

    public PropProvider(int iconResId, String name, float price, int count) {
        this.iconResId = iconResId;
        this.name = name;
        this.price = price;
        this.count = count;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
