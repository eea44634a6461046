/*
 * Base for adapters that supply the navigator's title count, title views and indicator. Change
 * notification runs through a DataSetObservable, and each notifyDataSetChanged makes the
 * subscribed navigator rebuild its views.
 */
package ctrip.android.livestream.view.widget.indicator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 为 CTLiveCommonNavigator 提供标题与指示器
 */
public abstract class CTLiveCommonNavigatorAdapter {
    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract CTLiveIPagerTitleView getTitleView(Context context, int index);

    public abstract CTLiveIPagerIndicator getIndicator(Context context);

    /**
     * Triggers a full rebuild of every title and the indicator in the subscribed navigator.
     */
    public final void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    /**
     * Package-private, so only classes in this package subscribe. DataSetObservable throws if the
     * same observer registers twice or unregisters while not registered.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
