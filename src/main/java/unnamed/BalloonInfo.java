/*
 * Pairs a BalloonView with a visibility flag. Both values are set only in the constructor and read
 * back through getters, with no setters.
 */
package unnamed;

import com.cyvatix.ui.dailyaction.balloon.BalloonView;

public class BalloonInfo {
    private BalloonView balloonView;
    private boolean visible;

    public BalloonInfo(BalloonView balloonView, boolean visible) {
        this.balloonView = balloonView;
        this.visible = visible;
    }

    public BalloonView getBalloonView() {
        return balloonView;
    }

    public boolean isVisible() {
        return visible;
    }
}
