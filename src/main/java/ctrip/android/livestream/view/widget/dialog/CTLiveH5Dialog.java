/*
 * Shows a web page in a bottom panel with rounded top corners and a title bar, laid over the
 * activity's decor view or over a container supplied through Builder. show() attaches the inflated
 * view and animates it in, then creates the H5WebView 300 ms later so page loading does not
 * overlap the entrance animation. The web view's callbacks switch between loading, error and
 * content states, and refresh and retry clicks reload the same view. dismiss() animates the panel
 * out and tears everything down once the animation ends or is cancelled. A bound LifecycleOwner
 * forwards resume, pause and destroy events to the web view.
 */
package ctrip.android.livestream.view.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ctrip.android.basebusiness.ui.vacantstate.CtripEmptyStateView;
import ctrip.android.livestream.R;
import ctrip.android.map.util.CheckDoubleClick;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.pic.album.utils.DensityUtils;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * 描述：直播间H5弹窗
 */
public class CTLiveH5Dialog implements DialogInterface, LifecycleEventObserver {
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * 根容器
     */
    private ViewGroup mDecorView;
    /**
     * 视图
     */
    private View mRootView;
    /**
     * 内容区域
     */
    private LinearLayout mLlContent;
    /**
     * 头部文本
     */
    private TextView mTvTitle;
    /**
     * WebView的容器
     */
    private FrameLayout mFlContainer;
    /**
     * loading 加载视图
     */
    private LinearLayout mLlLoadingView;
    /**
     * 错误视图
     */
    private CtripEmptyStateView mErrorView;
    /**
     * webview
     */
    private H5WebView mWebView;
    /**
     * 加载的页面
     */
    private String mLoadUrl;
    /**
     * 动画
     */
    private AnimatorSet mAnimator;
    /**
     * Neither flag is ever reset, so each instance can be shown once and dismissed once.
     */
    private boolean isShow;
    private boolean isDismiss;
    private OnShowListener mOnShowListener;
    private OnDismissListener mOnDismissListener;
    /**
     * Held so that onDestroy can remove this observer again.
     */
    private LifecycleOwner mLifecycleOwner;

    /**
     * Runs once, 300 ms after show(), and nulls itself so onDestroy can tell whether the callback
     * is still pending.
     */
    private Runnable delayInitWebViewRunnable = new Runnable() {
        @Override
        public void run() {
            initWebView();
            delayInitWebViewRunnable = null;
        }
    };

    /**
     * 初始化入参
     */
    private CTLiveH5Dialog(Builder builder) {
        // Builder supplies the activity, an optional container, the title and the URL; the web
        // view is not created here.
        mActivity = builder.activity;
        initView(builder);
    }

    /**
     * 初始化界面信息
     */
    private void initView(Builder builder) {
        // With no container given, the panel is added straight to the window's decor view;
        // onDestroy compares against the decor view to decide whether to hide the container.
        mDecorView = builder.container != null ? builder.container : (ViewGroup) mActivity.getWindow().getDecorView();
        // Inflated with the container as parent only to resolve layout params (attachToRoot is
        // false); show() does the real attach.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_h5_view, mDecorView, false);
        mRootView.setVisibility(View.INVISIBLE);
        mLlContent = mRootView.findViewById(R.id.ll_content);
        ViewGroup.LayoutParams layoutParams = mLlContent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Content height is four thirds of the screen width, for example 1080 px wide gives 1440
        // px tall. If no window service exists, -1 gives -1.33, which truncates to -1, the value
        // of MATCH_PARENT.
        layoutParams.height = (int) (getScreenWidth() / 3f * 4);
        mLlContent.setLayoutParams(layoutParams);
        GradientDrawable drawable = new GradientDrawable();
        float[] cornerRadii = new float[8];
        float cornerRadius = DensityUtils.dp2px(mActivity, 8);
        //只有顶部视图有圆角
        cornerRadii[0] = cornerRadius;
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the first four are non-zero.
        cornerRadii[1] = cornerRadius;
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
        cornerRadii[4] = 0;
        cornerRadii[5] = 0;
        cornerRadii[6] = 0;
        cornerRadii[7] = 0;
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(cornerRadii);
        mLlContent.setBackgroundDrawable(drawable);
        //点击外面区域也触发关闭
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The area outside the content panel closes the panel, just as the close icon does.
        mRootView.findViewById(R.id.view_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRootView.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mFlContainer = mRootView.findViewById(R.id.fl_container);
        mLlLoadingView = mRootView.findViewById(R.id.ll_loading_view);
        mErrorView = mRootView.findViewById(R.id.error_view);
        mErrorView.setRetryButtonText("再试一次", new CtripEmptyStateView.OnEmptyStateViewClickListener() {
            @Override
            public void onClick() {
                refresh();
            }
        });
        mTvTitle.setText(builder.title);
        // May be null; initWebView then loads nothing, and the first URL the page navigates to
        // becomes the panel's own URL.
        mLoadUrl = builder.loadUrl;
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        mWebView = new H5WebView(mActivity);
        // Inserted at index 0 so the loading and error views declared in the layout stay drawn
        // above the web view.
        mFlContainer.addView(mWebView, 0);
        mWebView.init(mActivity, new H5WebView.IWebViewEventListener() {
            @Override
            public boolean overrideUrlLoading(WebView view, String url) {
                // Returning false keeps navigation inside this web view. If no URL was set yet,
                // the first one is adopted as the panel's own.
                if (TextUtils.isEmpty(mLoadUrl)) {
                    mLoadUrl = url;
                    return false;
                } else if (url.equals(mLoadUrl)) {
                    return false;
                }
                // Any other URL is handed to CTRouter with the current title, and true stops the
                // web view from loading it here.
                CTRouter.openUri(mActivity, url, mTvTitle.getText().toString());
                return true;
            }

            @Override
            public void writeLog(String log) {

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void receivedError(WebView webView, int errorCode, String description, String failingUrl) {
                showError(errorCode);
            }

            @Override
            public boolean handleReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url, boolean loadFinished, boolean loadFailed) {
                // The failure flag is checked so that a finished but failed load leaves the error
                // view showing instead of hiding it.
                if (!mWebView.isWebPageLoadFailed) {
                    showSuccess();
                }
            }

            @Override
            public void updateVisitedHistory(WebView webView, String url, boolean isReload) {

            }
        });

        // A null URL leaves the view blank; loadUrl() can load a page once the web view exists.
        if (mLoadUrl != null) {
            mWebView.loadUrl(mLoadUrl);
        }
    }

    private void showLoading() {
        mLlLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showError(int errorCode) {
        mLlLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

    }

    private void showSuccess() {
        mLlLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Shared by the refresh icon and the error view's retry button.
     */
    private void refresh() {
        // Does nothing when isFastDoubleClick returns true, or before the delayed web view
        // creation has run and after teardown.
        if (CheckDoubleClick.isFastDoubleClick() || mWebView == null)
            return;
        // Cleared before reload so the page-finished state is tracked again for the new load.
        mWebView.isWebPageLoadFinished = false;
        showLoading();
        mWebView.reload();
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Guards against repeated calls from the close icon, the outside area, cancel() and the
        // retry path.
        if (isDismiss) return;
        isDismiss = true;
        if (mAnimator != null) {
            // Stops any entrance animation still running so the two do not fight over alpha.
            mAnimator.cancel();
        }
        mAnimator = new AnimatorSet();
        // Fades the whole overlay out while sliding only the content panel down by its own height,
        // over 200 ms.
        mAnimator.play(ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f))
                .with(ObjectAnimator.ofFloat(mLlContent, "translationY", 0f, mLlContent.getHeight()));
        mAnimator.setDuration(200);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Teardown runs on both end and cancel, so a dismissal interrupted by another
                // animator call still removes the view.
                onDestroy();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                onDestroy();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
        if (mOnDismissListener != null) {
            // The listener is captured now and posted, so it runs without waiting for the exit
            // animation and is unaffected by later setter calls.
            final OnDismissListener listener = mOnDismissListener;
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDismiss(CTLiveH5Dialog.this);
                }
            });
        }
    }

    /**
     * web页面恢复
     */
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * web页面暂停
     */
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * 关闭web页面
     */
    private void onDestroy() {
        // A supplied container is hidden as well, since show() made it visible; the decor view
        // itself is left alone.
        if (mDecorView != mActivity.getWindow().getDecorView()) {
            mDecorView.setVisibility(View.GONE);
        }
        if (null != mLifecycleOwner) {
            mLifecycleOwner.getLifecycle().removeObserver(this);
        }
        mDecorView.removeView(mRootView);
        if (mWebView != null) {
            mWebView.clear();
            mWebView = null;
        } else {
            // If the web view was never created, the pending delayed creation is removed from the
            // main handler so it cannot build one after teardown.
            if (delayInitWebViewRunnable != null) {
                ThreadUtils.getMainHandler().removeCallbacks(delayInitWebViewRunnable);
            }
        }
    }

    /**
     * 显示WebView页面
     */
    public void show() {
        if (isShow) return;
        // A previous animator is cancelled and dropped so the entrance animation starts from a
        // clean state.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        isShow = true;
        ViewParent parent = mRootView.getParent();
        // A view with a parent cannot be added again, so any earlier parent is detached first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        mDecorView.setVisibility(View.VISIBLE);
        mDecorView.addView(mRootView);
        // Posted so the view has been laid out and getHeight() returns the real height for the
        // slide-in start offset.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                mRootView.setVisibility(View.VISIBLE);
                mAnimator = new AnimatorSet();
                mAnimator.play(ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1.0f))
                        .with(ObjectAnimator.ofFloat(mRootView, "translationY", mRootView.getHeight(), 0));
                mAnimator.setDuration(250);
                mAnimator.start();
            }
        });
        // The 300 ms delay lets the 250 ms entrance animation finish before the web view is
        // created.
        ThreadUtils.postDelayed(delayInitWebViewRunnable, 300);
        if (mOnShowListener != null) {
            final OnShowListener listener = mOnShowListener;
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    listener.onShow(CTLiveH5Dialog.this);
                }
            });
        }
    }

    /**
     * 对页面的生命周期做监听
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                // Tears down at once without the exit animation, and does not set isDismiss.
                onDestroy();
                break;
        }
    }

    /**
     * 绑定Activity生命周期
     */
    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        // Only the first owner is bound; later calls are ignored, even with a different owner.
        if (mLifecycleOwner == null) {
            mLifecycleOwner = lifecycleOwner;
            mLifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence text) {
        if (mTvTitle == null) return;
        mTvTitle.setText(text);
    }

    /**
     * 加载网页
     */
    public void loadUrl(String url) {
        // Does nothing until the delayed web view creation has run, and after teardown.
        if (mWebView == null) return;
        mWebView.loadUrl(url, null);
    }

    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.mOnShowListener = listener;
    }

    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    private static int getScreenWidth() {
        WindowManager wm = (WindowManager) CtripBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            Point point = new Point();
            // From API 17, getRealSize is used, which includes areas taken by system decorations;
            // older versions fall back to getSize.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealSize(point);
            } else {
                wm.getDefaultDisplay().getSize(point);
            }
            return point.x;
        } else {
            // Returned when no window service is available; initView's height calculation then
            // yields MATCH_PARENT.
            return -1;
        }
    }

    public static Builder newBuilder(@NonNull Activity activity) {
        return new Builder(activity);
    }

    /**
     * Fields are package-private and read directly by the dialog constructor; build() creates a
     * new dialog on each call.
     */
    public static class Builder {
        Activity activity;
        String title;
        String loadUrl;
        ViewGroup container;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Optional; when left null the dialog attaches to the activity's decor view.
         */
        public Builder setContainer(ViewGroup viewGroup) {
            container = viewGroup;
            return this;
        }

        public Builder loadUrl(String loadUrl) {
            this.loadUrl = loadUrl;
            return this;
        }

        public CTLiveH5Dialog build() {
            return new CTLiveH5Dialog(this);
        }
    }
}
