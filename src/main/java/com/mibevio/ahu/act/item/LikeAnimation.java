/*
 * One static call plays two animations at the same time: one on the source icon and one on the
 * like image.
 */
package com.mibevio.ahu.act.item;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The like effect: the source icon bounces while the like image rises over it, grows and fades.
 */
public class LikeAnimation {

    public static void playAnimation(final ImageView like, ImageView source) {
        // The source grows to 1.3 times its size around its centre over 300 ms. No fillAfter is
        // set, so it snaps back afterwards.
        source.startAnimation(scale(1.3f, 300));
        // Passing true makes every child animation share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale(2f, 600));
        // The like image rises by one source height. For example, a 48 px icon makes it move 48 px
        // up.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -source.getHeight()));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        // The set's duration is applied to every child, so all three run for 600 ms together.
        set.setDuration(600);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden when the animation ends, so the faded image does not reappear where it
                // started.
                like.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Made visible before starting, so the animation can be seen.
        like.setVisibility(View.VISIBLE);
        like.startAnimation(set);
    }

    private static Animation scale(float to, long duration) {
        // A pivot of 0.5 relative to the view keeps the scaling centred on it.
        ScaleAnimation scale = new ScaleAnimation(1f, to, 1f, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        return scale;
    }
}
