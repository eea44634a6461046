/*
 * Slides its single content child vertically with translationY between three resting offsets
 * derived from the view's height: 0 for OPENED, a CLOSED offset that leaves normalHeight visible,
 * and EXIT, which puts the content's top at the bottom edge. Touches pass through
 * dispatchTouchEvent, which lets presses above the content fall through, then
 * onInterceptTouchEvent and onTouchEvent, which start a drag on vertical movement. On release,
 * settle picks a status and moveTo animates to it. Every offset change goes through
 * scrollContentTo, which reports progress. Status changes only when an animation ends uncancelled
 * or no animation is needed.
 */
package ctrip.android.livestream.view.widget.crh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;

import ctrip.android.livestream.view.activity.high.view.PointCardPagerAdapter;
import ctrip.android.livestream.view.model.crh.card.PointCard;
import ctrip.android.livestream.view.utli.CTLiveUtils;

/**
 * 底部卡片：内容可在 展开(OPENED)、常态(CLOSED)、退出(EXIT) 之间拖动或切换。
 * 内容是布局中的唯一子View（如 CTCrhCustomCardList）；没有子View时是点卡片的 ViewPager。
 * 本View的背景是内容之上的遮罩，监听者按滑动进度（展开0，常态1）调整其透明度。
 */
public class CTCrhCustomCardView extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnViewPagerChangedListener {
        void onPageSelected(int position);
    }

    /** 展开时内容顶部与本View顶部的距离(px) */
    public final int MIN_OFFSET;
    /**
     * Height of content left visible in CLOSED; offsetOf subtracts it from the EXIT offset.
     */
    private final int normalHeight;
    /**
     * Minimum drag, measured from where the drag began, that settle needs before it changes
     * status.
     */
    private final int switchDistance;
    private final int touchSlop;

    private View content;
    private ViewPager viewPager;
    private PointCardPagerAdapter adapter;
    private RecyclerView associatedRecyclerView;
    private OnViewPagerChangedListener viewPagerChangedListener;
    private OnScrollChangedListener scrollChangedListener;
    private boolean supportExit = true;
    /**
     * Starts at EXIT, so the first layout places the content below the bottom edge until moveTo is
     * called.
     */
    private Status status = Status.EXIT;
    /**
     * The running transition, or null; onLayout leaves the translation alone while it is set.
     */
    private ValueAnimator animator;
    /**
     * dragStartOffset is the translation when the drag began, which settle compares against; lastY
     * is the previous y, so each move adds only its own delta.
     */
    private float downX, downY, lastY, dragStartOffset;
    private boolean dragging;
    private boolean replacingCards;

    public CTCrhCustomCardView(Context context) {
        this(context, null);
    }

    public CTCrhCustomCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTCrhCustomCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MIN_OFFSET = CTLiveUtils.dp2px(context, 60);
        normalHeight = CTLiveUtils.dp2px(context, 190);
        switchDistance = CTLiveUtils.dp2px(context, 40);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            viewPager = new ViewPager(getContext());
            new CTCrhCustomViewPagerScroller(getContext()).initViewPagerScroll(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (viewPagerChangedListener != null && !replacingCards) {
                        viewPagerChangedListener.onPageSelected(position);
                    }
                }
            });
            addView(viewPager);
        }
        content = getChildAt(0);
        // Replaces the child's own layout params: it fills the view below a top margin of
        // MIN_OFFSET, so translation 0 shows it fully.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = MIN_OFFSET;
        content.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the resting offset of status on every layout, so a height change keeps the
        // card at the same status; skipped while an animation or a drag owns the translation.
        if (animator == null && !dragging) {
            content.setTranslationY(offsetOf(status));
        }
    }

    /**
     * Example at 3x density: height 1000, MIN_OFFSET 180 and normalHeight 570 give EXIT 820,
     * CLOSED 250 and OPENED 0. CLOSED is floored at 0 when the view is too short.
     */
    private float offsetOf(Status target) {
        int exit = getHeight() - MIN_OFFSET;
        switch (target) {
            case OPENED:
                return 0;
            case CLOSED:
                return Math.max(0, exit - normalHeight);
            default:
                return exit;
        }
    }

    private void scrollContentTo(float offset) {
        content.setTranslationY(offset);
        if (scrollChangedListener != null) {
            float closed = offsetOf(Status.CLOSED);
            // Progress is offset divided by the CLOSED offset: with CLOSED 250, offset 125 gives
            // 0.5, and values above 1 mean the card is moving toward EXIT (820 gives 3.28). It is
            // 0 when CLOSED is 0.
            scrollChangedListener.onScrollProgressChanged(closed == 0 ? 0 : offset / closed);
        }
    }

    /**
     * Cancels any running transition and animates for 250 ms from the current translation, so a
     * move started mid-animation or mid-drag continues from where the content actually is.
     */
    private void moveTo(final Status target) {
        if (animator != null) {
            animator.cancel();
        }
        float from = content.getTranslationY();
        float to = offsetOf(target);
        // With no height yet, or nothing to move, status is set at once without the finish
        // callback; onLayout then applies the offset.
        if (getHeight() == 0 || from == to) {
            status = target;
            return;
        }
        final ValueAnimator running = ValueAnimator.ofFloat(from, to).setDuration(250);
        running.addUpdateListener(a -> scrollContentTo((float) a.getAnimatedValue()));
        running.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Clears the field only if no newer animator has replaced this one.
                if (animator == running) {
                    animator = null;
                }
                // A run cancelled by a new moveTo or by a drag keeps the old status and sends no
                // finish event.
                if (!cancelled) {
                    status = target;
                }
                if (!cancelled && scrollChangedListener != null) {
                    scrollChangedListener.onScrollChangedFinish(target);
                }
            }
        });
        animator = running;
        running.start();
    }

    // 触摸落在内容以外（露出的地图）时不处理，交给下面的View
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The content's top edge is MIN_OFFSET plus its translation; returning false on the down
        // event gives the whole gesture to views behind this one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < MIN_OFFSET + content.getTranslationY()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A drag is taken over only when vertical movement passes the touch slop, exceeds
                // horizontal movement (leaving horizontal swipes to the ViewPager), and the
                // content does not scroll first.
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && !contentScrollsFirst(dy)) {
                    startDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        // Once dragging, returning true routes the rest of the gesture to onTouchEvent and sends
        // the child a cancel.
        return dragging;
    }

    // 展开时，上滑以及列表未到顶时的下滑由内容自己滚动
    private boolean contentScrollsFirst(float dy) {
        if (status != Status.OPENED) {
            return false;
        }
        // canScrollVertically(-1) is true while the list is not yet at its top; with no associated
        // list, only upward moves stay with the content.
        return dy < 0 || associatedRecyclerView != null && associatedRecyclerView.canScrollVertically(-1);
    }

    private void startDrag(float y) {
        dragging = true;
        if (animator != null) {
            animator.cancel();
        }
        // The drag continues from the current translation, including one stopped partway through
        // an animation.
        dragStartOffset = content.getTranslationY();
        lastY = y;
        // Keeps ancestors from intercepting the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No direction check is made here because no child wants these events.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    float max = offsetOf(supportExit ? Status.EXIT : Status.CLOSED);
                    // Adds the finger's delta and clamps it between 0 and the lowest allowed
                    // offset; for example, 250 plus 30 gives 280, and a drag past EXIT stops at
                    // EXIT, or at CLOSED when exit is not supported.
                    scrollContentTo(Math.max(0, Math.min(max, content.getTranslationY() + ev.getY() - lastY)));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    // 松手后按拖动方向停到上一个或下一个状态，拖动不足时回到原状态
    private void settle() {
        float offset = content.getTranslationY();
        float closed = offsetOf(Status.CLOSED);
        Status target = status;
        // With drag start 250 (CLOSED 250) and switchDistance 120: release at 100 opens, release
        // at 200 stays, and release at 400 exits if supported. A drag from OPENED (0) down to 200
        // closes, because 200 is not beyond CLOSED.
        if (offset < dragStartOffset - switchDistance) {
            target = offset < closed ? Status.OPENED : Status.CLOSED;
        } else if (offset > dragStartOffset + switchDistance) {
            target = offset > closed && supportExit ? Status.EXIT : Status.CLOSED;
        }
        moveTo(target);
    }

    public void setViewPagerChangedListener(OnViewPagerChangedListener listener) {
        viewPagerChangedListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        associatedRecyclerView = recyclerView;
    }

    /** 是否可以退出（拖出或 setToExit） */
    public void setSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    /** 卡片的列表内容（布局中的子View，如 CTCrhCustomCardList） */
    @SuppressWarnings("unchecked")
    public <T extends View> T getCardListView() {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller.
        return (T) content;
    }

    public Status getCurrentStatus() {
        return status;
    }

    public void setToNormal() {
        moveTo(Status.CLOSED);
    }

    public void setToExit() {
        // Does nothing when exit is not supported.
        if (supportExit) {
            moveTo(Status.EXIT);
        }
    }

    /**
     * Works only in the ViewPager form, that is, with no child in the layout. The first call
     * creates the adapter, and later calls swap the card list on it.
     */
    public void updateViewPager(Context context, List<PointCard> cards) {
        if (adapter == null) {
            adapter = new PointCardPagerAdapter(context, cards);
            viewPager.setAdapter(adapter);
        } else {
            // 换卡片时 ViewPager 把当前页收到新的卡片数以内，这不是用户的选择
            replacingCards = true;
            adapter.setPointCards(cards);
            replacingCards = false;
        }
    }

    public List<PointCard> getAdapterList() {
        return adapter == null ? null : adapter.getPointCards();
    }

    /** 当前卡片的位置，没有卡片时为-1 */
    public int getCurrentItem() {
        return adapter == null || adapter.getCount() == 0 ? -1 : viewPager.getCurrentItem();
    }

    public void setViewPagerItem(int position) {
        viewPager.setCurrentItem(position, true);
    }
}
