// Stand-in for roomutil.like.TCHeartLayout of Tencent's MLVB demo (served by no registry): the
// layer over the video where each like sends a heart up from the bottom right; it fades and is
// removed when it reaches the top.
package com.tencent.roomutil.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

public class TCHeartLayout extends RelativeLayout {

    private static final int[] COLORS = {0xFFFF4B73, 0xFFFF9A3C, 0xFF5BC0EB, 0xFF9BC53D};
    private final Random mRandom = new Random();

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final View heart = new View(getContext());
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(COLORS[mRandom.nextInt(COLORS.length)]);
        heart.setBackground(dot);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(heart, lp);

        AnimatorSet rise = new AnimatorSet();
        rise.playTogether(
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -Math.max(getHeight() - size, size)),
                ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, -mRandom.nextInt(size * 2)),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        rise.setDuration(2500);
        rise.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        rise.start();
    }
}
