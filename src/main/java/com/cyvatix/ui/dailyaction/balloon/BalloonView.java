/*
 * Each balloon picks its own size, x position and rise duration from its type, then animates
 * translationY from the parent's height to minus its own size. Being popped and reaching the end
 * of the animation both report through EventBus. The popped flag makes sure each balloon reports
 * at most once and that cancelling never counts as a miss.
 */
package com.cyvatix.ui.dailyaction.balloon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvatix.R;

import java.util.Random;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.BalloonInfo;

/**
 * One balloon of the balloon game. It rises from the bottom of the game layer to above its top at
 * a random x. A tap pops it and posts BalloonInfo(this, true); one that leaves the top unpopped
 * posts BalloonInfo(this, false), so that BalloonActivity removes it. Type 0 is a normal balloon,
 * 1 the lucky, slow and portion kinds, 2 a large and 3 a fast one.
 */
public class BalloonView extends ImageView {
    /**
     * Indexed by type, so type must be 0 to 3; any other value throws in the constructor.
     */
    private static final int[] images = {
            R.drawable.balloon_ic_normal,
            R.drawable.balloon_ic_special,
            R.drawable.balloon_ic_large,
            R.drawable.balloon_ic_fast};

    private final int type;
    private final ObjectAnimator animator;
    private boolean popped;

    public BalloonView(Context context, ViewGroup parent, int type) {
        super(context);
        this.type = type;
        setImageResource(images[type]);
        Random random = new Random();
        // Large balloons are 90 dp and all others 60 dp, converted to pixels.
        int size = AutoSizeUtils.dp2px(context, type == 2 ? 90 : 60);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        // max(1, …) keeps nextInt's bound positive when the parent is narrower than the balloon or
        // not yet laid out, which places it at x 0. For width 1080 and size 180, x falls in 0 to
        // 899.
        setX(random.nextInt(Math.max(1, parent.getWidth() - size)));
        // A fast balloon crosses in 2 to 3 s, the others in 4 to 6 s.
        long duration = type == 3 ? 2000 + random.nextInt(1000) : 4000 + random.nextInt(2000);
        // Travels the parent's full height plus its own size, ending completely above the top.
        animator = ObjectAnimator.ofFloat(this, "translationY", parent.getHeight(), -size);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so popped must be set before any cancel
                // to keep it from counting as a miss; a balloon no longer in a parent posts
                // nothing.
                if (!popped && getParent() != null) {
                    EventBus.getDefault().post(new BalloonInfo(BalloonView.this, false));
                }
            }
        });
        setOnClickListener(v -> pop());
        animator.start();
    }

    private void pop() {
        if (popped) {
            return;
        }
        // Set before cancel, which ends the animation and would otherwise post a miss.
        popped = true;
        animator.cancel();
        // Hidden rather than removed, so the layout is left unchanged.
        setVisibility(INVISIBLE);
        EventBus.getDefault().post(new BalloonInfo(this, true));
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A balloon cleared from the layout at the end of a game stops rising.
        popped = true;
        animator.cancel();
    }
}
