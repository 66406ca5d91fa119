/*
 * An image cell on the board that stores its grid position and reports the end of each animation
 * to the owning MemoryGameActivity, tagged with the kind of animation that just ran.
 * setParentContext must be called before any animation starts, because both loading the animation
 * and the end callback go through that activity. The two wrong-pair steps reuse the scale-down and
 * scale-up resources, so only the AnimationState tag tells them apart in the callback.
 */
package com.zalvolia.memorygame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.twinsmedia.model.Coordinate;

public class CellImageView extends ImageView {

    private MemoryGameActivity memoryGameActivity;
    private Coordinate coordinate;
    /**
     * This is set just before each animation starts, so onAnimationEnd can report which one
     * finished. It is SCALE_DOWN until the first animation runs.
     */
    private AnimationState animationState;

    public CellImageView(Context context) {
        super(context);
        memoryGameActivity = null;
        coordinate = new Coordinate();
        animationState = AnimationState.SCALE_DOWN;
    }

    public CellImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        memoryGameActivity = null;
        coordinate = new Coordinate();
        animationState = AnimationState.SCALE_DOWN;
    }

    void setCoordinateX(int x)
    {
        coordinate.x = x;
    }

    int getCoordinateX()
    {
        return coordinate.x;
    }

    void setCoordinateY(int y)
    {
        coordinate.y = y;
    }

    int getCoordinateY()
    {
        return coordinate.y;
    }

    Coordinate getCoordinate()
    {
        // This returns the cell's own Coordinate object, so a caller that changes it also moves
        // the position stored in this cell.
        return coordinate;
    }

    void setParentContext(MemoryGameActivity memoryGameActivity)
    {
        this.memoryGameActivity = memoryGameActivity;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // This throws NullPointerException if setParentContext was never called.
        memoryGameActivity.animationEnded(this, animationState);
    }

    void startScaleDownAnimation() {
        animationState = AnimationState.SCALE_DOWN;
        Animation animation = AnimationUtils.loadAnimation(memoryGameActivity, R.anim.scale_down);
        startAnimation(animation);
    }

    void startScaleUpAnimation() {
        animationState = AnimationState.SCALE_UP;
        Animation animation = AnimationUtils.loadAnimation(memoryGameActivity, R.anim.scale_up);
        startAnimation(animation);
    }

    void startWrongMatchAnimation() {
        // This uses the same scale-down resource as startScaleDownAnimation, and only the
        // WRONG_PAIR tag separates the two cases in the callback.
        animationState = AnimationState.WRONG_PAIR;
        Animation animation = AnimationUtils.loadAnimation(memoryGameActivity, R.anim.scale_down);
        startAnimation(animation);
    }

    void startWrongMatchAnimationPart2() {
        animationState = AnimationState.WRONG_PAIR2;
        Animation animation = AnimationUtils.loadAnimation(memoryGameActivity, R.anim.scale_up);
        startAnimation(animation);
    }

    enum AnimationState {
        SCALE_DOWN,
        SCALE_UP,
        WRONG_PAIR,
        WRONG_PAIR2,
    }
}
