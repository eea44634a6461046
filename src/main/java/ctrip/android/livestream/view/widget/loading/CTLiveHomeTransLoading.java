/*
 * Runs a three-circle loading indicator: the outer two circles slide endlessly between each
 * other's positions in opposite directions, while the middle one stays put. On the first
 * startAnimation call, it waits for a global layout pass to read both circles' left edges and
 * builds the two animators from them. Later calls reuse those animators. As the left circle
 * crosses the halfway point of each sweep, the colours of all three circles rotate once. Each
 * circle's tag records which colour it holds.
 */
package ctrip.android.livestream.view.widget.loading;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import ctrip.android.livestream.R;

public class CTLiveHomeTransLoading extends LinearLayout {
    /**
     * Length in milliseconds of one sweep in one direction.
     */
    private static final int duration = 800;
    private LiveHomeTransCircleView leftView;
    private LiveHomeTransCircleView midView;
    private LiveHomeTransCircleView rightView;
    private ObjectAnimator leftAnim;
    private ObjectAnimator rightAnim;
    /**
     * Set after the colours rotate within a sweep and cleared on each repeat, so each sweep
     * rotates the colours at most once.
     */
    private boolean isChanged = false;
    private int color_red = 0xffffe383;
    private int color_yellow = 0xffffba00;
    private int color_green = 0xffffce4c;

    private enum CircleTag {
        RED, YELLOW, GREEN;
    }

    public CTLiveHomeTransLoading(Context context) {
        super(context);
        initView(context);
    }

    public CTLiveHomeTransLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Each circle's tag must match its starting colour, because changeViewColor picks the next
     * state from the left circle's tag alone.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.livestream_home_loading_layout, this);
        leftView = (LiveHomeTransCircleView) findViewById(R.id.leftView);
        leftView.setTag(CircleTag.RED);
        leftView.setColorBackground(color_red);
        midView = (LiveHomeTransCircleView) findViewById(R.id.midView);
        midView.setTag(CircleTag.YELLOW);
        midView.setColorBackground(color_yellow);
        rightView = (LiveHomeTransCircleView) findViewById(R.id.rightView);
        rightView.setTag(CircleTag.GREEN);
        rightView.setColorBackground(color_green);
    }

    /**
     * start and end are the left edges of the left and right circles, so animating the "X"
     * property carries each circle to the other's place; REVERSE with INFINITE repeat makes it
     * swing back and forth.
     */
    private void setupAnimation(final float start, final float end) {
        leftAnim = ObjectAnimator.ofFloat(leftView, "X", start, end).setDuration(duration);
        leftAnim.setRepeatMode(ObjectAnimator.REVERSE);
        leftAnim.setRepeatCount(ObjectAnimator.INFINITE);
        leftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Fires at each turn-around, so the halfway window can trigger once more on the
                // way back.
                isChanged = false;
            }
        });
        final float range = end - start;
        leftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = (Float) valueAnimator.getAnimatedValue();
                // For example, with start 0 and end 200, v = 105 gives fraction 0.525, which
                // triggers the swap. On the reverse sweep the fraction falls from 1 to 0 through
                // the same window. If start equals end, range is 0 and fraction is NaN, so no swap
                // happens. A sweep whose frames all miss the 0.5 to 0.55 window leaves the colours
                // unchanged.
                float fraction = (v - start) / range;
                // Swap colours once as the left circle passes the middle
                if (!isChanged && fraction > 0.5 && fraction < 0.55) {
                    changeViewColor(true);
                    isChanged = true;
                }
            }
        });
        rightAnim = ObjectAnimator.ofFloat(rightView, "X", end, start).setDuration(duration);
        rightAnim.setRepeatMode(ObjectAnimator.REVERSE);
        rightAnim.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void startAnimation() {
        if (leftAnim != null && rightAnim != null) {
            leftAnim.start();
            rightAnim.start();
        } else {
            // Measures both circles before their positions are read; the left edges are only known
            // after layout, so the animators are built in the layout callback.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            leftView.measure(w, h);
            rightView.measure(w, h);
            rightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onGlobalLayout() {
                    // Removed first, so this callback runs only once.
                    rightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int left = leftView.getLeft();
                    int right = rightView.getLeft();
                    // If startAnimation ran twice before layout, two callbacks are pending, and
                    // the second must not rebuild the animators.
                    if (leftAnim == null) {
                        setupAnimation(left, right);
                    }
                    leftAnim.start();
                    rightAnim.start();
                }
            });
        }
    }

    public void stopAnimation() {
        // Does nothing until the layout callback has built the animators.
        if (leftAnim != null && rightAnim != null) {
            leftAnim.end();
            rightAnim.end();
        }
    }

    /**
     * Cycles through three states keyed on the left circle's tag: RED goes to YELLOW/GREEN/RED
     * (left/mid/right), YELLOW goes to GREEN/RED/YELLOW, and anything else goes back to
     * RED/YELLOW/GREEN. Starting from RED, three calls return to the first state. When
     * isLeftChange is false, the middle circle keeps its colour.
     */
    private void changeViewColor(boolean isLeftChange) {
        CircleTag tag = (CircleTag) leftView.getTag();
        if (tag == CircleTag.RED) {
            leftView.setColorBackground(color_yellow);
            leftView.setTag(CircleTag.YELLOW);
            if (isLeftChange) {
                midView.setColorBackground(color_green);
                midView.setTag(CircleTag.GREEN);
            }
            rightView.setColorBackground(color_red);
            rightView.setTag(CircleTag.RED);
        } else if (tag == CircleTag.YELLOW) {
            leftView.setColorBackground(color_green);
            leftView.setTag(CircleTag.GREEN);
            if (isLeftChange) {
                midView.setColorBackground(color_red);
                midView.setTag(CircleTag.RED);
            }
            rightView.setColorBackground(color_yellow);
            rightView.setTag(CircleTag.YELLOW);
        } else {
            leftView.setColorBackground(color_red);
            leftView.setTag(CircleTag.RED);
            if (isLeftChange) {
                midView.setColorBackground(color_yellow);
                midView.setTag(CircleTag.YELLOW);
            }
            rightView.setColorBackground(color_green);
            rightView.setTag(CircleTag.GREEN);
        }
    }
}
