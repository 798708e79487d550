/*
 * Pairs a MonsterView with a visibility flag. Both values are set only in the constructor and read
 * back through getters, with no setters.
 */
package unnamed;

import com.cyvatix.ui.dailyaction.springfestival.monster.MonsterView;

public class MonsterInfo {
    private MonsterView monsterView;
    private boolean visible;

    public MonsterInfo(MonsterView monsterView, boolean visible) {
        this.monsterView = monsterView;
        this.visible = visible;
    }

    public MonsterView getMonsterView() {
        return monsterView;
    }

    public boolean isVisible() {
        return visible;
    }
}
