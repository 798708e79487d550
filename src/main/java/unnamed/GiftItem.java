/*
 * Plain holder for one gift shown in a grid. No field is checked, so any value, including a
 * negative one, is kept as set.
 */
package unnamed;

/**
 * Mutable size (a drawable id in some lists, a 0-based gift type in others), fee, count and charm;
 * all start at zero.
 */
public class GiftItem {
    public int getSize() {
        return size;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public float getFee() {
        return fee;
    }

    public int getCount() {
        return count;
    }

    public int getCharm() {
        return charm;
    }

    /**
     * SpecialGiftFragment reads size as an index into the gift drawables, so there it must lie
     * within their range.
     */
    private int size;
    private float fee;
    private int count;
    private int charm;

}
