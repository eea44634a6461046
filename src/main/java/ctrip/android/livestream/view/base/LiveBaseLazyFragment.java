/*
 * Defers a fragment's data loading until its view is built and it is visible to the user, then
 * runs initData at most once. setUserVisibleHint and onActivityCreated both call lazyLoad, so
 * whichever of the two arrives last triggers the load. Subclasses supply initView and initData and
 * may override onInvisible.
 */
package ctrip.android.livestream.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ctrip.base.component.CtripServiceFragment;

public abstract class LiveBaseLazyFragment extends CtripServiceFragment {

    protected View mRootView;
    public Context mContext;

    /**
     * 标志位：标志 已经初始化完成
     */
    private boolean isPrepared;
    /**
     * 是否已被加载过一次，第二次就不再加载了
     */
    private boolean isFirst = true;

    /**
     * 标志位：标志 Fragment 对用户是否可见
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so initView
        // runs only once per instance.
        if (mRootView == null) {
            mRootView = initView(inflater, container);
        }
        return mRootView;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    protected void lazyLoad() {
        // A visibility hint that arrives before onActivityCreated only records isVisible; clearing
        // isFirst afterwards makes later hints skip initData.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        initData();
        isFirst = false;
    }

    public abstract void initData();

    protected void onInvisible() {
    }
}
