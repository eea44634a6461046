/*
 * A tab strip that routes taps on its interest, my and live buttons to tracking, a login check and
 * then navigation. Each branch logs a trace event first; if the member is not logged in it starts
 * login and replays the same click only when login returns RESULT_OK, otherwise it opens an H5
 * page or calls the bus route that starts a live broadcast. The live button sits outside this
 * layout and is wired in through initLiveButton.
 */
package ctrip.android.livestream.view.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.LiveH5Url;
import ctrip.android.livestream.view.utli.LiveTraceUtil;
import ctrip.android.livestream.view.utli.login.CheckLoginUtil;
import ctrip.android.livestream.view.utli.login.UserLoginListener;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.pic.support.ActivityStarter;

/**
 * description： 主页Tab页。
 *
 */
public class HomeTableView extends LinearLayout implements View.OnClickListener, UserLoginListener {

  private Context context;

  public HomeTableView(Context context) {
    super(context);
    initView(context);
  }

  public HomeTableView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.view_home_table, this);
    TextView tvFollow = (TextView) findViewById(R.id.show_follow);
    tvFollow.setOnClickListener(this);
    // The follow tab starts in the selected state.
    tvFollow.setSelected(true);
    findViewById(R.id.show_interest).setOnClickListener(this);
    findViewById(R.id.show_my).setOnClickListener(this);
  }

  /**
   * Attaches this view as listener to an outside button; onClick only acts on it when its id is
   * show_live_white.
   */
  public void initLiveButton(View v) {
    v.setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    int id = v.getId();
    //我的有兴趣页面
    if (id == R.id.show_interest) {
      LiveTraceUtil.write("home_interest");
      if (!CtripLoginManager.isMemberLogin()) {
        retryClickAfterLogin(v);
      } else {
        CtripH5Manager.goToH5Container(context, LiveH5Url.getFollowUrl(1, ""), null);
      }
    }

    //我的页面
    else if (id == R.id.show_my) {
      LiveTraceUtil.write("home_my");
      if (!CtripLoginManager.isMemberLogin()) {
        retryClickAfterLogin(v);
      } else {
        CtripH5Manager.goToH5Container(context, LiveH5Url.getUserHomeUrl(""), null);
      }
    }

    //直播页面。
    else if (id == R.id.show_live_white) {
      LiveTraceUtil.write("home_live");
      if (!CtripLoginManager.isMemberLogin()) {
        retryClickAfterLogin(v);
      } else {
        Bus.callData(context, "livestreammain/startLive");
      }
    }
  }

  /**
   * 登录完成后会自动进入此方法
   */
  @Override
  public void onLoginSuccess(Intent intent) {
  }

  /**
   * 启动登录，登录成功后重新执行该点击
   */
  private void retryClickAfterLogin(final View view) {
    // The context must be a FragmentActivity, since the login flow is started from it.
    CheckLoginUtil.startLogin((FragmentActivity) context, new ActivityStarter.OnActivityResultCallback() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
          // Replays the original click, which checks login again before navigating; a cancelled or
          // failed login does nothing.
          HomeTableView.this.onClick(view);
        }
      }
    });
  }

}
