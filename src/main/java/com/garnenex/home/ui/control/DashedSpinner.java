/*
 * Spins its image by attaching an endless rotation animation in start and removing it in stop.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A progress indicator: an image that turns while started.
 */
public class DashedSpinner extends ImageView {
    public DashedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // RELATIVE_TO_SELF with 0.5f puts the pivot at half the view's width and height, so the
        // image turns about its centre.
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1000 ms, repeated without end. The linear interpolator keeps the
        // speed constant, so the jump from 360 back to 0 shows no pause.
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }

    public void stop() {
        // Clearing the animation returns the image to its unrotated pose. The next start begins
        // again from 0 degrees.
        clearAnimation();
    }

    public void setInnerImage(int resId) {
        setImageResource(resId);
    }
}
