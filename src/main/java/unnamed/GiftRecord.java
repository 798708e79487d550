package unnamed;

import com.cyvatix.bean.dailyaction.night.NightInteractBean;

/**
 * Holds a gift with its position and count; all three are fixed at construction.
 */
public class GiftRecord {
    private int position;
    private NightInteractBean.GiftBean gift;
    private int count;

    public GiftRecord(int position, NightInteractBean.GiftBean gift, int count) {
        this.position = position;
        this.gift = gift;
        this.count = count;
    }

    public NightInteractBean.GiftBean getGift() {
        return gift;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }
}
