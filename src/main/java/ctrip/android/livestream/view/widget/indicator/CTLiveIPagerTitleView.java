/*
 * Contract for one title; the navigator calls onSelected for the chosen index and onDeselected for
 * every other.
 */
package ctrip.android.livestream.view.widget.indicator;

/**
 * 指示器上的一个标题：选中与取消选中时改变样式
 */
public interface CTLiveIPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
