/*
 * Draws a looping five-bar equalizer. The constructor sets up the bottom-aligned horizontal layout
 * and adds white bars at their starting heights. start gives each bar a 1000 ms animator that
 * grows or shrinks the bar to its animation height and back. It then posts itself to run again
 * after that time, so the cycle repeats while startAnimator is true. stop clears that flag and
 * ends each bar's animator, which is kept in the bar's tag.
 */
package ctrip.android.livestream.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

import ctrip.android.livestream.view.utli.CTLiveUtils;

import javax.annotation.Nullable;

public class CTLiveHomeBarChartView extends LinearLayout implements Runnable {
    private static final int BAR_CHART_DURATION = 1000;
    private static final int BAR_CHART_COUNT = 5;
    private ImageView[] views;
    private boolean startAnimator = false;
    private int[] initHeights;
    private int[] animationHeights;

    public CTLiveHomeBarChartView(Context context) {
        this(context, null);
    }

    public CTLiveHomeBarChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTLiveHomeBarChartView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Each array needs BAR_CHART_COUNT entries, because addBarView and startAnimator index
        // them by bar position. Both arrays must be set before addBarView runs.
        initHeights = new int[]{CTLiveUtils.dp2px(context, 4), CTLiveUtils.dp2px(context, 9), CTLiveUtils.dp2px(context, 6), CTLiveUtils.dp2px(context, 8), CTLiveUtils.dp2px(context, 11)};
        animationHeights = new int[]{CTLiveUtils.dp2px(context, 9), CTLiveUtils.dp2px(context, 2), CTLiveUtils.dp2px(context, 8), CTLiveUtils.dp2px(context, 11), CTLiveUtils.dp2px(context, 4)};
        addBarView();
    }

    private void init() {
        setBackgroundResource(1879179322);
        setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);
    }

    private void addBarView() {
        views = new ImageView[BAR_CHART_COUNT];
        for (int i = 0; i < BAR_CHART_COUNT; i++) {
            ImageView barChart = new ImageView(getContext());
            barChart.setBackgroundColor(Color.WHITE);
            int barWidth = CTLiveUtils.dp2px(null, 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(barWidth, initHeights[i]);
            // These margins are raw pixels, not dp: 3 px between bars and 8 px below them.
            params.setMargins(3, 0, 0, 8);
            barChart.setLayoutParams(params);
            addView(barChart);
            views[i] = barChart;
        }
    }

    public void start() {
        if (views != null && views.length > 0) {
            startAnimator = true;
            for (int i = 0; i < views.length; i++) {
                startAnimator(views[i], i);
            }
            // Removing any pending rerun first means repeated start calls leave only one queued
            // loop.
            removeCallbacks(this);
            postDelayed(this, BAR_CHART_DURATION);
        }
    }

    public void stop() {
        startAnimator = false;
        for (int i = 0; i < views.length; i++) {
            // A bar has no tag until it has been animated, so stop before start skips it.
            if (views[i].getTag() != null) {
                ((ValueAnimator) views[i].getTag()).end();
            }
        }
    }

    private void startAnimator(final View view, final int position) {
        // Three keyframes make a round trip: bar 0 goes 4 dp, then 9 dp, then back to 4 dp.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{initHeights[position], animationHeights[position], initHeights[position]});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The new height only shows after requestLayout, because it is set straight on the
                // existing layout params.
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        animator.setDuration(BAR_CHART_DURATION);
        // Each start replaces the stored animator, so stop only ends the most recent one.
        view.setTag(animator);
        animator.start();
    }

    @Override
    public void run() {
        // stop does not remove the pending post, so this flag check is what ends the loop.
        if (startAnimator) {
            start();
        }
    }
}
