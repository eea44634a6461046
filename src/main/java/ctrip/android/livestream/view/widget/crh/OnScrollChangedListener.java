package ctrip.android.livestream.view.widget.crh;

public interface OnScrollChangedListener {

    /**
     * 滑动进度变化时回调
     * @param p
     */
    void onScrollProgressChanged(float p);

    /**
     * 滑动后回调
     * @param status
     */
    void onScrollChangedFinish(CTCrhCustomCardView.Status status);

}
