/*
 * Shows either a guide overlay or an activity GIF box inside the host activity's
 * live_crh_home_guide container. showGuideLayout and showGuideLayoutV2 inflate a guide layout into
 * that container and register this object as the click listener. onClick then advances the guide
 * steps and, on the last step, stores a "shown" flag under a storage key and removes the overlay.
 * showActivityBox finds the GIF in a file cache or downloads it, and shows it only if it became
 * ready within 3 seconds of the call. All paths write the shared mGuideRootLayout field, and
 * onDestroy drops the view and context references.
 */
package ctrip.android.livestream.view.utli.crh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import ctrip.android.livestream.R;
import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerImageLoader;
import ctrip.android.livestream.destination.foundation.player.util.CTLiveSimplePlayerUtil;
import ctrip.android.livestream.view.activity.crh.mvp.CrhGuideContract;
import ctrip.android.livestream.view.base.CTLiveStorageDomain;
import ctrip.android.livestream.view.utli.CTLiveHighSpeedLocationUtil;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.widget.CTCrhFrescoDraweeView;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

import java.io.File;

public class CTCrhGuideAnimationUtil implements OnClickListener{

    private RelativeLayout mGuideRootLayout;
    private Context mContext;
    private View setupLayout_2;
    private View setupLayout_1;
    private View mContainer;

    private FrameLayout guideRoot;
    private ImageView timeView;
    private ImageView cityView;
    private CrhGuideContract.GuideListener mListener;

    /**
     * Static, so every instance shares it: images are cached on disk but not in memory, and
     * decoded as RGB_565.
     */
    private static DisplayImageOptions noLoadingOption = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .setBitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Set when showActivityBox begins; while it is still zero, showActivityBoxGif shows nothing.
     */
    private long startDownloadTime = 0;// unit: millisecond

    @SuppressLint("InflateParams")
    public void showGuideLayout(Activity context) {
        this.mContext = context;
        mGuideRootLayout = context.findViewById(R.id.live_crh_home_guide);
        // Inflating without a parent drops the XML root's layout params, so MATCH_PARENT params
        // are supplied when the view is added below.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_guide_layout, null);

        setupLayout_1 = mContainer.findViewById(R.id.setup_item_layout_1);
        setupLayout_2 = mContainer.findViewById(R.id.setup_item_layout_2);
        View btn_goon_1 = mContainer.findViewById(R.id.setup_btn_goon_1);
        btn_goon_1.setOnClickListener(this);
        View btn_gotit = mContainer.findViewById(R.id.setup_btn_gotit);
        btn_gotit.setOnClickListener(this);

        mGuideRootLayout.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGuideRootLayout.setVisibility(View.VISIBLE);
        // The container's id matches no case in onClick, so a tap on the backdrop only consumes
        // the touch and does not close the guide.
        mGuideRootLayout.setOnClickListener(this);
    }

    /**
     * A single tap target, guide_root, drives the whole guide: the first tap swaps the time hint
     * for the city hint and notifies the listener, and the second tap closes the guide. The
     * container's background is made fully transparent here.
     */
    public void showGuideLayoutV2(Activity context, CrhGuideContract.GuideListener listener) {
        this.mContext = context;
        this.mListener = listener;
        mGuideRootLayout = context.findViewById(R.id.live_crh_home_guide);
        mGuideRootLayout.setBackgroundColor(0x0);
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.live_guide_layout_v2, null);
        guideRoot = mContainer.findViewById(R.id.guide_root);
        guideRoot.setOnClickListener(this);
        timeView = mContainer.findViewById(R.id.guide_time);
        cityView = mContainer.findViewById(R.id.guide_city);
        mGuideRootLayout.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGuideRootLayout.setVisibility(View.VISIBLE);
    }

    public void showActivityBox(final Activity context, String crhActGifURL) {
        // A null or empty URL does nothing, and the box never appears.
        if (!TextUtils.isEmpty(crhActGifURL)) {
            // The timer starts before the cache check, so on a cache hit the elapsed time is close
            // to zero and the box is shown.
            startDownloadTime = System.currentTimeMillis();

            // The cache key is the MD5 of the URL, so the same URL maps to the same file on later
            // calls.
            String path = CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH + Utils.md5(crhActGifURL) + ".gif";
            if (new File(path).exists()) {
                showActivityBoxGif(context, path);
            } else {
                CTLiveSimplePlayerImageLoader.getInstance().downloadBitmap(crhActGifURL, CTLiveSimplePlayerUtil.DOWNLOAD_DIR_CRH, new DownloadCallback() {
                    @Override
                    public void onProgress(long read, long count) {
                    }

                    @Override
                    public void onSuccess(String filename) {
                        showActivityBoxGif(context, filename);
                    }

                    // Download errors are ignored, so the box stays hidden.
                    @Override
                    public void onError(DownloadException exception) {
                    }
                });
            }
        }
    }

    private void showActivityBoxGif(Activity context, String path) {
        long endDownloadTime = System.currentTimeMillis();
        // For example, a download that finishes 2500 ms after the call is shown, while one that
        // finishes after 3200 ms is dropped without notice.
        if (startDownloadTime != 0 && endDownloadTime - startDownloadTime < 3000) {// 3s内
            // The container is looked up again here because showActivityBox does not set
            // mGuideRootLayout.
            mGuideRootLayout = context.findViewById(R.id.live_crh_home_guide);
            mGuideRootLayout.setVisibility(View.VISIBLE);
            CTCrhFrescoDraweeView gifView = context.findViewById(R.id.crh_activity_box_gif);
            gifView.setVisibility(View.VISIBLE);
            CtripImageLoader.getInstance().displayImage("file:///" + path,
                    gifView, noLoadingOption);
            // This replaces any click listener set earlier on the container. A tap hides the box
            // and records that it has been shown.
            mGuideRootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CTLiveTraceUtil.write("c_crh_home_guide_activity");
                    mGuideRootLayout.setVisibility(View.GONE);
                    CTLiveHighSpeedLocationUtil.saveShowCRHActivityBox();
                }
            });
        }
    }

    /**
     * Only these fields are cleared; guideRoot, timeView, cityView and mListener keep their
     * references.
     */
    public void onDestroy() {
        mGuideRootLayout = null;
        setupLayout_1 = null;
        setupLayout_2 = null;
        mContainer = null;
        mContext = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setup_btn_goon_1:
                setupLayout_1.setVisibility(View.GONE);
                setupLayout_2.setVisibility(View.VISIBLE);
                break;
            case R.id.setup_btn_gotit:
                // The "shown" flag is stored before the layout is removed, so the guide counts as
                // seen once this button is tapped.
                CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout(CTLiveStorageDomain.STORAGE_CRH_GUIDE_KEY);
                setupLayout_2.setVisibility(View.GONE);
                removeGuideLayout();
                break;
            case R.id.guide_root:
                // Taps that come too close together are ignored, so one quick double tap cannot
                // skip the city step.
                if (!CTLiveNoDoubleClickUtils.isDoubleClick()) {
                    // The first tap takes this branch while the time hint is still visible. If
                    // either view is missing, the tap goes straight to closing the guide.
                    if (timeView != null && cityView != null && timeView.getVisibility() == View.VISIBLE) {
                        timeView.setVisibility(View.GONE);
                        cityView.setVisibility(View.VISIBLE);
                        if (mListener != null) {
                            mListener.onGuide();
                        }
                    } else {
                        // By the second tap the time hint is GONE, so the V2 flag is stored and
                        // the overlay is removed.
                        CTLiveHighSpeedLocationUtil.saveShowCRHGuideLayout(CTLiveStorageDomain.STORAGE_CRH_GUIDE_KEY_V2);
                        removeGuideLayout();
                    }
                }
                break;
        }
    }

    /**
     * The null checks make repeated calls harmless. The container field is cleared here, and the
     * GIF view is left unchanged.
     */
    private void removeGuideLayout() {
        if (mGuideRootLayout != null) {
            if (mContainer != null) {
                mGuideRootLayout.removeView(mContainer);
                mContainer = null;
            }
            mGuideRootLayout.setVisibility(View.GONE);
            mGuideRootLayout = null;
        }
    }
}
