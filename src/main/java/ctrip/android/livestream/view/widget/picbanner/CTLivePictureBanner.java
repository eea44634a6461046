/*
 * A looping picture carousel built on ViewPager. setData copies a list of image URLs and
 * re-attaches the adapter. With two or more pictures the adapter reports a huge page count and
 * maps each page index back to a list index by modulo. A main-thread Handler advances one page per
 * interval. Touches, lifecycle events and detaching stop or restart that timer, and page
 * selections and taps reach a single listener as list indices.
 */
package ctrip.android.livestream.view.widget.picbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ctrip.android.livestream.R;
import ctrip.business.imageloader.CtripImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CTLivePictureBanner extends ViewPager {

    private static final int MSG_WHAT_AUTO_SCROLL = 1000;
    private static final int AUTO_SCROLL_DEFAULT_INTERVAL_TIME = 2000;

    private final List<String> mData = new ArrayList<>();
    private final RecyclingPagerAdapter mAdapter = new RecyclingPagerAdapter();
    private OnItemClickListener mOnItemClickListener;
    private int mAutoScrollInterval = AUTO_SCROLL_DEFAULT_INTERVAL_TIME;
    /**
     * Each handled message posts the next one, so a single queued message drives the loop;
     * removing before sending keeps at most one pending. With fewer than two pictures the chain
     * ends until startAutoScroll is called again.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_AUTO_SCROLL && mData.size() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                mHandler.removeMessages(MSG_WHAT_AUTO_SCROLL);
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_AUTO_SCROLL, mAutoScrollInterval);
            }
        }
    };

    public CTLivePictureBanner(@NonNull Context context) {
        this(context, null);
    }

    public CTLivePictureBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        float pageMargin = 0;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CTLivePictureBanner);
            // Attributes are read by their index in the CTLivePictureBanner styleable, so these
            // indices depend on its attribute order; absent values leave a zero margin and the
            // 2000 ms interval.
            pageMargin = typedArray.getDimension(0, 0);
            mAutoScrollInterval = typedArray.getInt(1, mAutoScrollInterval);
            typedArray.recycle();
        }
        // Keeps one page built on each side of the current one.
        setOffscreenPageLimit(1);
        setPageTransformer(true, new BannerPageTransformer((int) pageMargin));
        setAdapter(mAdapter);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnItemClickListener != null) {
                    // Reports the list index, not the page index: with 3 pictures, page 7 reports
                    // 7 % 3 = 1.
                    mOnItemClickListener.onPageSelected(getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no data, touches are not consumed and the timer is left untouched.
        if (mData.size()<=0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setData(@Nullable List<String> data) {
        stopAutoScroll();
        // Null and empty input are treated alike: the list is cleared, the adapter is notified and
        // the view is hidden.
        if (data == null || data.isEmpty()) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mData.clear();
        mData.addAll(data);
        // Setting the same adapter again rebuilds every page and returns the pager to page 0,
        // which matches the onPageSelected(0) call below.
        setAdapter(mAdapter);
        startAutoScroll();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onPageSelected(0);
        }
    }

    public void startAutoScroll() {
        // With zero or one picture there is nothing to advance to, so no message is posted.
        if (mData.size() <= 1) return;
        mHandler.removeMessages(MSG_WHAT_AUTO_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_AUTO_SCROLL, mAutoScrollInterval);
    }

    private String getItem(int position) {
        // An out-of-range index yields "" instead of throwing.
        if (position < mData.size()) {
            return mData.get(position);
        } else return "";
    }

    public void stopAutoScroll() {
        mHandler.removeMessages(MSG_WHAT_AUTO_SCROLL);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Each call adds a new observer and keeps no reference to it, so two calls register two
     * observers.
     */
    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(
                new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        switch (event) {
                            case ON_RESUME:
                                startAutoScroll();
                                break;
                            case ON_PAUSE:
                                stopAutoScroll();
                                break;
                        }
                    }
                }
        );
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onPageSelected(int position);
    }

    private int getRealPosition(int position) {
        // A zero size returns 0 to avoid dividing by zero; with 5 pictures, page 12 maps to 12 % 5
        // = 2.
        return mData.size() > 0 ? (position % mData.size()) : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every queued message, so no scroll step runs after detach until
        // touch or ON_RESUME restarts it.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class RecyclingPagerAdapter extends PagerAdapter {

        /**
         * Holders whose views were removed in destroyItem; instantiateItem takes from the front
         * before creating new ones.
         */
        private final LinkedList<ViewHolder> recycledHolders = new LinkedList<>();

        // More than one picture: a practically endless page count so the banner can loop
        @Override
        public int getCount() {
            // With exactly one picture the count is 1, so there is no neighbouring page to swipe
            // to.
            return mData != null && mData.size() > 1 ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The page object is the ViewHolder, and its ImageView is the page's view.
            return view == ((ViewHolder) o).ivPicture;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page instead
            // of keeping stale images.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            ViewHolder holder = (ViewHolder) object;
            container.removeView(holder.ivPicture);
            // The removed view keeps its old image and click listener until instantiateItem
            // rebinds it.
            recycledHolders.add(holder);
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ViewHolder holder;
            if (recycledHolders.size() <= 0) {
                holder = new ViewHolder(container.getContext());
            } else {
                holder = recycledHolders.removeFirst();
                if (holder == null) {
                    holder = new ViewHolder(container.getContext());
                }
            }
            // realPosition is captured by the click listener, so a tap reports the list index the
            // page was built for.
            int realPosition = getRealPosition(position);
            String url = getItem(realPosition);
            // A new listener replaces any listener left on a recycled ImageView.
            holder.ivPicture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, realPosition);
                    }
                }
            });
            CtripImageLoader.getInstance().displayImage(url, holder.ivPicture);
            container.addView(holder.ivPicture);
            return holder;
        }
    }

    public float dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Wraps one ImageView that fills its page and crops the image to cover it.
     */
    public static class ViewHolder {
        ImageView ivPicture;

        public ViewHolder(Context context) {
            ivPicture = new ImageView(context);
            ivPicture.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
