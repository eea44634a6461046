/*
 * A Scroller that makes ViewPager page changes run over a set duration; initViewPagerScroll puts
 * this instance into the pager's private mScroller field by reflection, so the pager's own scroll
 * calls then land in the overrides here, which ignore the duration the pager asks for.
 */
package ctrip.android.livestream.view.widget.crh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CTCrhCustomViewPagerScroller extends Scroller {

    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out: (t-1)^5+1 gives 0 at t=0 and 1 at t=1, and 0.96875 already at
            // t=0.5, so most of the movement happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    private int DURATION = 1000;

    public CTCrhCustomViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public CTCrhCustomViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }


    public void setDuration(int duration) {
        DURATION = duration;
    }

    public CTCrhCustomViewPagerScroller(Context context) {
        this(context, sInterpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the caller passes is ignored; afterwards DURATION goes back to 1000, so a
        // value given to setDuration applies to one five-argument scroll only.
        super.startScroll(startX, startY, dx, dy, DURATION);
        setDuration(1000);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }


    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Class<?> viewpager = ViewPager.class;
            // If the field lookup or the assignment throws, the exception is only printed and the
            // pager keeps its own scroller.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
