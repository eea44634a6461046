/*
 * Binds one home-list entry to a recycled card. bind chooses live, playback or ad by type, sets
 * that type's badge or bar chart, and passes the shared fields to bindContent. bindContent fills
 * the cover, title, location, user name with optional VIP icon, watch count and avatar. Views are
 * reused, so bind resets visibility first and bindContent sets each of its fields on both branches
 * of every condition.
 */
package ctrip.android.livestream.view.activity.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.model.Ad;
import ctrip.android.livestream.view.model.Anchor;
import ctrip.android.livestream.view.model.Live;
import ctrip.android.livestream.view.model.LiveOrPlaybacksInfo;
import ctrip.android.livestream.view.model.POI;
import ctrip.android.livestream.view.model.PlayBack;
import ctrip.android.livestream.view.utli.CTLiveImageLoader;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.livestream.view.widget.CTLiveHomeBarChartView;
import ctrip.android.livestream.view.widget.CTLiveHomeImageView;

public class LiveItemHolder extends RecyclerView.ViewHolder {

  private CTLiveHomeImageView coverImageView;
  private ImageView playBackTypeIcon;
  private TextView watchCountView;
  private TextView userNameView;
  private TextView locationView;
  private TextView titleView;
  private CTLiveHomeBarChartView barChartView;
  private View bottomPanel;
  private View topPanel;
  private ImageView avatarView;

  public LiveItemHolder(View view) {
    super(view);

    barChartView = (CTLiveHomeBarChartView) view.findViewById(R.id.iv_bar_chart);
    coverImageView = (CTLiveHomeImageView) view.findViewById(R.id.homeRVCoverImage);
    playBackTypeIcon = (ImageView) view.findViewById(R.id.iv_playBackType_icon);
    titleView = (TextView) view.findViewById(R.id.homeRvLiveTitle);
    locationView = (TextView) view.findViewById(R.id.tv_livePOI);
    watchCountView = (TextView) view.findViewById(R.id.tv_watch_count);
    userNameView = (TextView) view.findViewById(R.id.tv_userName);
    avatarView = (ImageView) view.findViewById(R.id.iv_userAvatar);
    topPanel = view.findViewById(R.id.homeRVTopPanel);
    bottomPanel = view.findViewById(R.id.homeRVBottomPanel);
    // Both badges start hidden; only bind shows the one an entry needs.
    playBackTypeIcon.setVisibility(View.GONE);
    barChartView.setVisibility(View.GONE);
  }

  void bind(LiveOrPlaybacksInfo liveOrPlaybacksInfo, int position) {
    // Reset on every bind, because the holder may still carry an ad's hidden panels, a running
    // chart or a playback badge. When the type is unknown or its model is null, only this reset
    // runs and the texts and images stay as they were.
    topPanel.setVisibility(View.VISIBLE);
    bottomPanel.setVisibility(View.VISIBLE);
    int type = liveOrPlaybacksInfo.getType();
    barChartView.setVisibility(View.GONE);
    barChartView.stop();
    playBackTypeIcon.setVisibility(View.GONE);
    // type: 0 = live, 1 = playback, 2 = ad
    if (type == 0 && liveOrPlaybacksInfo.getLive() != null) {
      Live live = liveOrPlaybacksInfo.getLive();
      barChartView.setVisibility(View.VISIBLE);
      // The animated chart runs only for live entries; every bind stops it above first.
      barChartView.start();
      bindContent(live.getCoverImageUrl(), live.getLiveTitle(), live.getWatchCount(), live.getPoi(), live.getAnchor());
    } else if (type == 1 && liveOrPlaybacksInfo.getPlayBack() != null) {
      PlayBack playBack = liveOrPlaybacksInfo.getPlayBack();
      playBackTypeIcon.setVisibility(View.VISIBLE);
      // playBackType 0 shows the replay badge, and any other value shows the highlights badge.
      if (playBack.getPlayBackType() == 0) {
        playBackTypeIcon.setBackgroundResource(R.drawable.ct_live_bg_home_rv_replay);
      } else {
        playBackTypeIcon.setBackgroundResource(R.drawable.ct_live_bg_home_rv_highlights);
      }
      bindContent(playBack.getCoverImageUrl(), playBack.getPlayBackTitle(), playBack.getPlayBackCount(),
              playBack.getPoi(), playBack.getAnchor());
    } else if (type == 2 && liveOrPlaybacksInfo.getAd() != null) {
      Ad ad = liveOrPlaybacksInfo.getAd();
      // INVISIBLE keeps the panels' space, so an ad card keeps the same layout size as the others.
      topPanel.setVisibility(View.INVISIBLE);
      bottomPanel.setVisibility(View.INVISIBLE);
      // -1 tells bindContent to hide the watch count.
      bindContent(ad.getCoverImageUrl(), ad.getTitle(), -1, ad.getPoi(), ad.getAnchor());
    }
  }

  private void bindContent(String coverImageUrl, String title, int watchCount, POI poi, Anchor anchor) {
    // Example: country "China", an empty city and poi "West Lake" give "China·West Lake". With
    // city "Hangzhou" the result is "China·Hangzhou·West Lake".
    String location = poi.getCountryName() + (TextUtils.isEmpty(poi.getCityName()) ? "" : "·" + poi.getCityName()) + "·" + poi.getPoiName();
    String userName = anchor.getUserName();
    String avatarUrl = anchor.getImageUrl();
    CTLiveImageLoader.displayRoundCornerImage(coverImageUrl, coverImageView, R.drawable.ct_livestream_rv_item_default_bg, 2f);
    titleView.setText(title);
    locationView.setText(location);
    userNameView.setText(userName);
    // A non-zero vipType puts its icon to the right of the name, with 2dp padding.
    if (anchor.getVipType() != 0) {
      userNameView.setCompoundDrawablePadding(CTLiveUtils.dp2px(null, 2));
      userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              CTLiveUtils.getLiveUserVipIcon(anchor.getVipType(), true), 0);
    } else {
      // Clears any icon left over from the previous entry bound to this holder.
      userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // Only -1 hides the count; 0 and every other value are shown.
    if (watchCount != -1) {
      watchCountView.setVisibility(View.VISIBLE);
      watchCountView.setText(CTLiveUtils.convertWatchCount(watchCount));
    } else {
      watchCountView.setVisibility(View.GONE);
    }
    CTLiveImageLoader.displayRoundImage(TextUtils.isEmpty(avatarUrl) ? "http://url" : avatarUrl,
            avatarView, 12.5f);
  }
}
