package ctrip.android.livestream.view.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * 动画监听：调用方只关心动画结束
 */
public abstract class CTLiveHomeAnimatorListener extends AnimatorListenerAdapter {
}
