/*
 * Draws a filled circle 80 dp across at a random spot inside its parent. It then reports once,
 * through EventBus, whether it was tapped or ran out its 1.5 seconds.
 */
package com.cyvatix.ui.dailyaction.springfestival.monster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.MonsterInfo;

/**
 * One appearance of the Nian monster in the game layer: it shows at a random place for a moment.
 * A tap hits it and posts MonsterInfo(this, true); one that hides again unhit posts
 * MonsterInfo(this, false), so that SpringMonsterActivity removes it.
 */
public class MonsterView extends View {
    private static final long SHOW_TIME = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable hide = () -> leave(false);
    private boolean gone;

    public MonsterView(Context context, ViewGroup parent) {
        super(context);
        Random random = new Random();
        int size = AutoSizeUtils.dp2px(context, 80);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // The parent must already be laid out, because x is drawn from 0 up to its width minus
        // size minus one. Math.max keeps nextInt's bound positive when the parent is narrower than
        // the view, which pins x to 0. For example, a width of 1080 and a size of 240 give an x
        // from 0 to 839.
        setX(random.nextInt(Math.max(1, parent.getWidth() - size)));
        setY(random.nextInt(Math.max(1, parent.getHeight() - size)));
        paint.setColor(Color.parseColor("#d7263d"));
        setOnClickListener(v -> leave(true));
        postDelayed(hide, SHOW_TIME);
    }

    private void leave(boolean hit) {
        // The flag means that a tap and the timeout, whichever comes second, post nothing.
        if (gone) {
            return;
        }
        gone = true;
        removeCallbacks(hide);
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new MonsterInfo(this, hit));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A monster cleared from the layout at the end of a game no longer hides or scores.
        gone = true;
        removeCallbacks(hide);
    }
}
