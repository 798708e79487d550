/*
 * A growable array of BaseList items that doubles its backing array whenever it fills up.
 */
package unnamed;

import java.util.Arrays;

public class ItemList extends BaseList {

    protected BaseList[] items = new BaseList[4];
    protected int size = 0;

    public void clear() {
        size = 0;
    }

    public void add(BaseList item) {
        // Capacity starts at 4 and grows to 8, 16 and so on.
        if (size + 1 > items.length) {
            items = Arrays.copyOf(items, 2 * items.length);
        }
        items[size] = item;
        size++;
    }
}
