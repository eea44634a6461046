/*
 * Builds the tab strip for a list of tags: one text title per tag and a single line indicator
 * under the selected one. getCount and getTitleView both index the same tag list passed to the
 * constructor, so valid positions run from zero to its size minus one. Tapping a title first
 * writes a "c_channel" trace carrying the tag's name, then hands the position and tag to the pager
 * listener.
 */
package ctrip.android.livestream.view.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import ctrip.android.livestream.view.listener.CTLiveHomePagerListener;
import ctrip.android.livestream.view.model.TagList;
import ctrip.android.livestream.view.utli.CTLiveTraceUtil;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.livestream.view.widget.indicator.CTLiveCommonNavigatorAdapter;
import ctrip.android.livestream.view.widget.indicator.CTLiveIPagerIndicator;
import ctrip.android.livestream.view.widget.indicator.CTLiveIPagerTitleView;
import ctrip.android.livestream.view.widget.indicator.div.CTLiveLinePagerIndicator;
import ctrip.android.livestream.view.widget.indicator.div.CTLiveSimplePagerTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagNavigatorAdapter extends CTLiveCommonNavigatorAdapter {

  /**
   * Must not be null, since getCount calls size on it directly.
   */
  private final List<TagList> tags;
  private final CTLiveHomePagerListener pagerListener;

  public TagNavigatorAdapter(List<TagList> tags, CTLiveHomePagerListener pagerListener) {
    this.tags = tags;
    this.pagerListener = pagerListener;
  }

  @Override
  public int getCount() {
    return tags.size();
  }

  @Override
  public CTLiveIPagerTitleView getTitleView(Context context, final int position) {
    CTLiveSimplePagerTitleView simplePagerTitleView = new CTLiveSimplePagerTitleView(context);
    simplePagerTitleView.setText(tags.get(position).getTagName());
    simplePagerTitleView.setNormalColor(Color.parseColor("#4a4a4a"));
    simplePagerTitleView.setSelectedColor(Color.parseColor("#ffba00"));
    simplePagerTitleView.setTextSize(16);
    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // for Trace
        if (tags.get(position) != null) {
          // The null check covers only the trace; the listener below still receives the entry even
          // when it is null.
          Map<String, String> map = new HashMap<>();
          // Appending an empty string turns a null tag name into the text "null" instead of
          // putting a null value in the map.
          map.put("channel_name", tags.get(position).getTagName() + "");
          CTLiveTraceUtil.write4Trace("c_channel", map);
        }

        // With no listener, a click only records the trace.
        if (pagerListener != null) {
          pagerListener.onPagerTitleClick(position, tags.get(position));
        }
      }
    });
    return simplePagerTitleView;
  }

  @Override
  public CTLiveIPagerIndicator getIndicator(Context context) {
    CTLiveLinePagerIndicator indicator = new CTLiveLinePagerIndicator(context);
    indicator.setMode(CTLiveLinePagerIndicator.MODE_EXACTLY);
    indicator.setColors(Color.parseColor("#ffba00"));
    // Height and width are given in dp and converted to pixels, 2 dp tall and 20 dp wide, while
    // the corner radius is passed unconverted.
    indicator.setLineHeight(CTLiveUtils.dp2px(context, 2));
    indicator.setRoundRadius(10);
    indicator.setLineWidth(CTLiveUtils.dp2px(context, 20));

    return indicator;
  }
}
