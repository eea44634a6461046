/*
 * Tests helpers, receivers and widgets that other screens use, on a Robolectric application and
 * activity. Network changes are faked by network(), which sets the shadow ConnectivityManager's
 * active network and broadcasts the change. Receivers and widgets report through the shared events
 * list. The receiver tests change state again after unregistering, to check that those later
 * changes are not reported. The remaining tests check a layout computation, a share flow, a lazily
 * loading fragment in a pager, a scroll measurement and a coordinate grid.
 */
package ctrip.android.livestream.view;

import static ctrip.android.livestream.LiveTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.livestream.R;
import ctrip.android.livestream.view.base.LiveBaseLazyFragment;
import ctrip.android.livestream.view.listener.network.CTLiveNetWorkChangeReceiver;
import ctrip.android.livestream.view.listener.network.NetWorkChangeReceiver;
import ctrip.android.livestream.view.listener.phone.LivePhoneStateReceiver;
import ctrip.android.livestream.view.utli.CTLiveNetworkUtil;
import ctrip.android.livestream.view.utli.CTLiveVideoManager;
import ctrip.android.livestream.view.utli.crh.CTCrhShareManager;
import ctrip.android.livestream.view.utli.crh.CTLiveCrhCoordinateUtil;
import ctrip.android.livestream.view.widget.ScrollableViewHelper;
import ctrip.android.livestream.view.widget.picbanner.CTLivePictureBanner;

/** The helpers, receivers and widgets that other bundles call. */
@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds strings, network-status enums and call-state ints, depending on the test.
     */
    private final List<Object> events = new ArrayList<>();
    private CtripBaseActivity activity;
    /** The banner's lifecycle owner, held here: its registry holds it only weakly. */
    private LifecycleOwner owner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    /** Sets the active network (a ConnectivityManager type, or -1 for none) and broadcasts the change. */
    private void network(int type) {
        // The info is always built as connected and available, so type alone decides the reported
        // network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        // The shadow factory does not take a type name, so it is set by reflection: WIFI for the
        // wifi type and MOBILE for every other type.
        ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // A negative type clears the active network, which stands for no connection at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null : info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast to the receivers that are currently registered before the test
        // goes on.
        idle(0);
    }

    @Test
    public void pictureBannerLoopsAtItsIntervalReportsClicksAndFollowsTheLifecycle() {
        // The interval attribute is 500, and each 500 ms of idle moves the banner forward by one
        // item.
        CTLivePictureBanner banner = new CTLivePictureBanner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ct_live_banner_scroll_interval, "500").build());
        activity.setContentView(banner, new ViewGroup.LayoutParams(320, 160));
        banner.setOnItemClickListener(new CTLivePictureBanner.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                events.add("click " + position);
            }

            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        banner.setData(Arrays.asList("/banner/1.jpg", "/banner/2.jpg", "/banner/3.jpg"));
        // After the first interval the banner has moved from item 0 to item 1.
        idle(500);
        assertEquals(1, banner.getCurrentItem());
        idle(1500);
        int current = banner.getCurrentItem();
        // After 2000 ms in all, the item index is past 2, the last picture, so the pager keeps
        // counting up instead of wrapping back to 0.
        assertTrue("pages on past the last picture", current >= 3);
        List<Object> expected = new ArrayList<>();
        // Each selected item reports the picture at item % 3, starting from item 0. For example,
        // if current is 4, the expected events are pages 0, 1, 2, 0, 1.
        for (int item = 0; item <= current; item++) {
            expected.add("page " + item % 3);
        }
        assertEquals(expected, events);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            pages.add(banner.getChildAt(i));
        }
        // Sorting the children by their left edge orders them as previous, current and next page,
        // whatever order they were added in.
        pages.sort(Comparator.comparingInt(View::getLeft));
        events.clear();
        for (View page : pages) {
            page.performClick();
        }
        // A click reports the picture index for its item. For example, with current 4 the three
        // clicks report 0, 1 and 2. Because current is at least 3, current - 1 is never negative.
        assertEquals(Arrays.asList("click " + (current - 1) % 3, "click " + current % 3, "click " + (current + 1) % 3), events);

        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        // Stored in a field, because the registry alone would not keep the owner reachable.
        owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        banner.bindLifecycle(owner);
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // While the owner is paused, 2000 ms of idle does not move the banner.
        idle(2000);
        assertEquals(current, banner.getCurrentItem());
        lifecycle[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle(500);
        // After resume, the banner moves on one item per interval again.
        assertEquals(current + 1, banner.getCurrentItem());

        banner.setData(Collections.singletonList("/banner/1.jpg"));
        idle(2000);
        // With a single picture the banner returns to item 0 and does not move during 2000 ms of
        // idle.
        assertEquals(0, banner.getCurrentItem());
        banner.setData(null);
        // Setting null data hides the banner.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void netWorkChangeReceiverReportsTheNetworkUntilUnregistered() {
        CTLiveNetWorkChangeReceiver receiver = new CTLiveNetWorkChangeReceiver(events::add);
        receiver.registerNetWorkChangeBroadcast();
        network(ConnectivityManager.TYPE_MOBILE);
        // The static utility reads the current network directly, apart from the receiver.
        assertTrue(CTLiveNetworkUtil.isNotWifi());
        network(-1);
        assertTrue(CTLiveNetworkUtil.isNetWorkNotConnected());
        receiver.unRegisterNetWorkChangeBroadcast();
        network(ConnectivityManager.TYPE_WIFI);
        // The wifi change comes after unregistering, so only the first two statuses were reported.
        assertEquals(Arrays.asList(CTLiveNetWorkChangeReceiver.NetworkStatus.CONNECTED_NOT_WIFI,
                CTLiveNetWorkChangeReceiver.NetworkStatus.NOT_CONNECTED), events);
    }

    @Test
    public void oldNetWorkChangeReceiverReportsTheNetworkUntilUnregistered() {
        NetWorkChangeReceiver receiver = new NetWorkChangeReceiver(events::add);
        receiver.registerNetWorkChangeBroadcast();
        network(ConnectivityManager.TYPE_WIFI);
        network(ConnectivityManager.TYPE_MOBILE);
        receiver.unRegisterNetWorkChangeBroadcast();
        network(-1);
        assertEquals(Arrays.asList(NetWorkChangeReceiver.NetworkStatus.CONNECTED_WIFI,
                NetWorkChangeReceiver.NetworkStatus.CONNECTED_NOT_WIFI), events);
        // The static lookup still sees the lost connection even though the listener was no longer
        // told about it.
        assertEquals(NetWorkChangeReceiver.NetworkStatus.NOT_CONNECTED, NetWorkChangeReceiver.getNetworkStatus(app));
    }

    @Test
    public void phoneStateReceiverReportsCallsUntilUnregistered() {
        LivePhoneStateReceiver receiver = new LivePhoneStateReceiver(events::add);
        receiver.registerCallStateChangeBroadcast();
        // A bare state-change broadcast is sent while registered. Whatever it produced is then
        // cleared, so only the call states set below are checked.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
        events.clear();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        receiver.unRegisterCallStateChangeBroadcast();
        // Set after unregistering, so the idle state must not be reported.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(Arrays.asList(TelephonyManager.CALL_STATE_RINGING), events);
    }

    @Test
    public void videoManagerPlacesTheLogoOnTheVideo() {
        // Portrait orientation and a player laid out at 1080 × 1920 are the inputs the three logo
        // placements below are computed from.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View player = new View(activity);
        player.layout(0, 0, 1080, 1920);
        ViewGroup.MarginLayoutParams lp = CTLiveVideoManager.getInstance().getLogoLayoutParams(player, 1920, 1080, false);
        assertEquals(Arrays.asList(0, 656, 0), Arrays.asList(lp.leftMargin, lp.topMargin, lp.rightMargin));
        lp = CTLiveVideoManager.getInstance().getLogoLayoutParams(player, 1920, 1080, true);
        // With the flag set to true, the top margin is 40 dp converted to pixels and rounded to
        // the nearest pixel, and the left margin is 0.
        assertEquals(Arrays.asList(0, (int) (40 * activity.getResources().getDisplayMetrics().density + 0.5f)),
                Arrays.asList(lp.leftMargin, lp.topMargin));
        // This overload leaves out the boolean argument and is checked with a 540 × 960 video.
        lp = CTLiveVideoManager.getInstance().getLogoLayoutParams(player, 540, 960);
        assertEquals(Arrays.asList(0, 480, 270), Arrays.asList(lp.leftMargin, lp.topMargin, lp.rightMargin));
    }

    @Test
    public void crhShareOffersWeChatAndSharesTheCrhText() {
        CTCrhShareManager.doCrhMapShare(activity);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Sharing first shows a chooser dialog with two items.
        assertEquals(Arrays.asList("WeChat friend", "WeChat Moments"), Arrays.asList(shadowOf(chooser).getItems()));
        shadowOf(chooser).clickOnItem(1);
        // The started activity is a chooser, and the share intent itself is the one wrapped in its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("高铁游，携程首发，超值特价！", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("欣赏高铁沿线的最美风景，高速享受慢生活", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    public static class PageFragment extends LiveBaseLazyFragment {
        /**
         * Gets one entry for each initData call, so its size is the number of loads.
         */
        final List<String> loads = new ArrayList<>();

        @Override
        public View initView(LayoutInflater inflater, ViewGroup container) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void initData() {
            loads.add("load");
        }
    }

    @Test
    public void lazyFragmentLoadsOnceWhenFirstShownInAPager() {
        PageFragment first = new PageFragment();
        PageFragment second = new PageFragment();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                return position == 0 ? first : second;
            }

            public int getCount() {
                return 2;
            }
        });
        idle(0);
        // Setting the adapter loads only the visible first page. The second page is not loaded,
        // even though the pager may already have created it next to the first.
        assertEquals(Arrays.asList(Arrays.asList("load"), Arrays.asList()), Arrays.asList(first.loads, second.loads));
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        idle(0);
        // Moving back and forth loads the second page a single time, and the first page is not
        // loaded again.
        assertEquals(Arrays.asList(Arrays.asList("load"), Arrays.asList("load")), Arrays.asList(first.loads, second.loads));
    }

    @Test
    public void scrollHelperMeasuresWhatIsLeftBelowAList() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Every row has a fixed height of 100 px and nothing is bound into it, so only the number
        // of rows and their height matter.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(320, 300));
        idle(0);
        // rows 0-2 are shown: 17 rows of 100 px are left below
        assertEquals(1700, new ScrollableViewHelper().getScrollableViewScrollPosition(list, false));
    }

    @Test
    public void crhCoordinateGridCoversChinaInNineCells() {
        List<LatLngBounds> cells = new CTLiveCrhCoordinateUtil().getBoundsList();
        // Each bound starts at the opposite extreme, so the first cell sets all four.
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLngBounds cell : cells) {
            north = Math.max(north, cell.northeast.latitude);
            south = Math.min(south, cell.southwest.latitude);
            east = Math.max(east, cell.northeast.longitude);
            west = Math.min(west, cell.southwest.longitude);
        }
        assertEquals(9, cells.size());
        // The outermost north, south, east and west edges of the nine cells.
        assertEquals(Arrays.asList(54.0, 3.0, 136.0, 73.0), Arrays.asList(north, south, east, west));
    }
}
