package unnamed;

import com.cyvatix.bean.dailyaction.night.NightInteractBean;

/**
 * Holds a gift with its position and use type (0 gift, 1 action, 2 trick); all three are fixed
 * at construction.
 */
public class GiftRecord {
    private int position;
    private NightInteractBean.GiftBean gift;
    private int type;

    public GiftRecord(int position, NightInteractBean.GiftBean gift, int type) {
        this.position = position;
        this.gift = gift;
        this.type = type;
    }

    public NightInteractBean.GiftBean getGift() {
        return gift;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
