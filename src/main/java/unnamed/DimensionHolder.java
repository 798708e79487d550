package unnamed;

/**
 * Mutable size, ratio and bounds; nothing here checks that minValue does not exceed maxValue, and
 * all start at zero.
 */
public class DimensionHolder {
    public int getSize() {
        return size;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public float getRatio() {
        return ratio;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    private int size;
    private float ratio;
    private int minValue;
    private int maxValue;

}
