/*
 * Plays the bonus scale-up animation on a line of text and then blanks it. When any animation on
 * this view ends, the text is cleared, so a caller sets the text first and it shows only while the
 * animation runs.
 */
package com.zalvolia.memorygame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class AnimatedTextView extends TextView {

    public AnimatedTextView(Context context) {
        super(context);
    }

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        setText("");
    }

    void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up_bonus);
        startAnimation(animation);
    }
}
