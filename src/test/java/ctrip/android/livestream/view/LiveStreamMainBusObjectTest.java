package ctrip.android.livestream.view;

import static ctrip.android.livestream.LiveTest.confirmLogin;
import static ctrip.android.livestream.LiveTest.signIn;
import static ctrip.android.livestream.LiveTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.livestream.HostActivity;
import ctrip.android.livestream.view.activity.CTLiveHomeActivity;
import ctrip.android.livestream.view.activity.CTLivePlayerActivity;
import ctrip.android.livestream.view.activity.crh.CTCrhHomeActivity;
import ctrip.android.livestream.view.activity.crh.CTCrhHomeActivityV2;
import ctrip.android.livestream.view.activity.high.CTLiveHighSpeedActivity;
import ctrip.android.livestream.view.prvLetter.LiveChatListActivity;
import ctrip.android.livestream.view.prvLetter.LiveConversationActivity;
import ctrip.android.livestream.view.utli.CTLiveNoDoubleClickUtils;
import ctrip.android.view.h5.H5ContainerActivity;
import ctrip.business.login.CtripLoginActivity;

/** The bus object's actions and H5 actions, called through the Bus as the host calls them. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamMainBusObjectTest {
    private Activity host;

    @Before
    public void setUp() {
        // The bus object is registered before every test under the name that prefixes the action
        // strings.
        Bus.register(new LiveStreamMainBusObject("livestreammain"));
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // toCrhHomeFollowsTheAbSettings sets these to change the mobile config; clearing them
        // after each test, failed or not, returns later tests to the default config.
        System.clearProperty("livestream.mobileconfig.CTLiveAbConfig");
        System.clearProperty("livestream.mobileconfig.CTDestConfig");
    }

    /** Calls an action after the double-click window, and returns the screen it started (or null). */
    private Intent call(String action, Object... args) {
        // Without this reset, a call within half a second of the last one is dropped, as
        // secondCallWithin500msIsDroppedButTracesAreNot shows.
        CTLiveNoDoubleClickUtils.initLastClickTime();
        Bus.callData(host, action, args);
        // Null when the action started no screen.
        return shadowOf(host).getNextStartedActivity();
    }

    private Intent h5(String name, String query) {
        Map<String, String> params = new HashMap<>();
        // An empty query gives no pairs, since splitting it would give one empty pair with no
        // value; each pair needs a value after =, and a value stops at the next =.
        for (String pair : query.isEmpty() ? new String[0] : query.split("&")) {
            params.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return call("livestreammain/h5_to_native_action", name, params);
    }

    private static long logs(String tag, String text) {
        // Matches anywhere in a message, so an expected text must not also occur in another
        // message under the tag.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // A null intent, meaning no screen started, fails with a NullPointerException rather than
        // an assertion message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loadLiveStreamAsksThePluginLoader() {
        call("livestreammain/loadLiveStream");
        // One PluginLoader message naming livestream shows the load was asked for.
        assertEquals(1, logs("PluginLoader", "livestream"));
    }

    @Test
    public void tracesReachTheAnalytics() {
        call("livestreammain/traceSimplePlayerSwitch", "pageA", "pageB");
        call("livestreammain/traceSimplePlayerClick", "c_click", "pos1");
        call("livestreammain/traceSimplePlayerTrace", "c_trace", "data1");
        call("livestreammain/traceSimplePlayerAction", "c_action");
        // Each expected text must occur in exactly one UBT message across the four calls above.
        assertEquals(1, logs("UBT", "page pageB"));
        assertEquals(1, logs("UBT", "position=pageA"));
        assertEquals(1, logs("UBT", "page pageA"));
        assertEquals(1, logs("UBT", "position=pos1"));
        assertEquals(1, logs("UBT", "trace c_trace data1"));
        assertEquals(1, logs("UBT", "code c_action"));
    }

    @Test
    public void homeActionOpensTheLiveHome() {
        Map<String, String> params = new HashMap<>();
        params.put("districtId", "2");
        Intent intent = call("livestreammain/home_action", params);
        assertScreen(CTLiveHomeActivity.class, intent);
        // The string 2 in the map must arrive as the int extra 2; a 0 would mean it was missing.
        assertEquals(2, intent.getIntExtra("districtId", 0));
    }

    @Test
    public void startPlayerOpensThePlayerInBothForms() {
        // The id form: five arguments with an id first, giving the long extra 123.
        Intent byId = call("livestreammain/startPlayer", "123", "1", "page", "init", "from");
        assertScreen(CTLivePlayerActivity.class, byId);
        assertEquals(123, byId.getLongExtra("id", 0));
        assertEquals("page", byId.getStringExtra("pagecode"));
        assertEquals("from", byId.getStringExtra("from"));
        // The URL form: four arguments, giving the url extra, and the player built from it shows
        // the URL.
        Intent byUrl = call("livestreammain/startPlayer", "http://127.0.0.1/v.mp4", "s1", "page", "from");
        assertEquals("http://127.0.0.1/v.mp4", byUrl.getStringExtra("url"));
        assertEquals("page", byUrl.getStringExtra("pagecode"));
        assertEquals("from", byUrl.getStringExtra("from"));
        Activity player = Robolectric.buildActivity(CTLivePlayerActivity.class, byUrl).setup().get();
        assertTrue(texts(player.getWindow().getDecorView()).contains("正在播放 http://127.0.0.1/v.mp4"));
    }

    @Test
    public void livestreamActionsGoToTheLivestreamBundle() {
        call("livestreammain/startWatchLive", 5);
        // No livestream bundle is registered, so the forwarding shows only as the Bus message that
        // none answers audience_action.
        assertEquals(1, logs("Bus", "no bundle answers livestream/audience_action"));
    }

    @Test
    public void startPoiInfoOpensTheUrlInTheH5Container() {
        Intent intent = call("livestreammain/startPoiInfo", "/poi/detail?id=7");
        assertScreen(H5ContainerActivity.class, intent);
        // The path reaches the H5 container unchanged as its url extra.
        assertEquals("/poi/detail?id=7", intent.getStringExtra("url"));
    }

    @Test
    public void startConversationOpensTheChat() {
        // Signing in first keeps the login gate from standing between the call and the chat
        // screen.
        signIn();
        Intent intent = call("livestreammain/startConversation", "3", "chat42", "");
        assertScreen(LiveConversationActivity.class, intent);
        assertEquals(3, intent.getIntExtra("chatBizType", 0));
        assertEquals("chat42", intent.getStringExtra("chatId"));
        Activity chat = Robolectric.buildActivity(LiveConversationActivity.class, intent).setup().get();
        assertEquals("[会话 chat42（业务类型 3）]", texts(chat.getWindow().getDecorView()).toString());
    }

    @Test
    public void startLiveChatListOpensTheList() {
        signIn();
        Intent intent = call("livestreammain/startLiveChatList");
        Activity list = Robolectric.buildActivity(LiveChatListActivity.class, intent).setup().get();
        assertEquals("[M10000001 的会话]", texts(list.getWindow().getDecorView()).toString());
    }

    @Test
    public void secondCallWithin500msIsDroppedButTracesAreNot() {
        Intent first = call("livestreammain/startPoiInfo", "/poi/1");
        // Only the first call reset the click window, so this second startPoiInfo is dropped while
        // the trace call after it still logs.
        Bus.callData(host, "livestreammain/startPoiInfo", "/poi/2");
        Bus.callData(host, "livestreammain/traceSimplePlayerAction", "c_action");
        assertEquals("/poi/1", first.getStringExtra("url"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(1, logs("UBT", "code c_action"));
    }

    @Test
    public void loginGateOpensSignInAndRunsTheActionAgainOnlyWhenConfirmed() {
        // Without sign-in, the chat list action opens the sign-in screen for a result.
        assertScreen(CtripLoginActivity.class, h5("toLiveChatList", ""));
        ShadowActivity.IntentForResult gate = shadowOf(host).getNextStartedActivityForResult();
        Activity login = Robolectric.buildActivity(CtripLoginActivity.class, gate.intent).setup().get();
        login.onBackPressed();
        // The window is reset before the result arrives, so that nothing starting afterwards can
        // only be because the user backed out, not because a rerun was dropped.
        CTLiveNoDoubleClickUtils.initLastClickTime();
        shadowOf(host).receiveResult(gate.intent, shadowOf(login).getResultCode(), null);
        assertNull(shadowOf(host).getNextStartedActivity());

        // Second half: startLive is gated too, and confirming sign-in runs it again through to
        // livestream/live_action.
        assertScreen(CtripLoginActivity.class, call("livestreammain/startLive"));
        CTLiveNoDoubleClickUtils.initLastClickTime();
        confirmLogin(host);
        assertEquals(1, logs("Bus", "no bundle answers livestream/live_action"));
    }

    @Test
    public void everyH5ActionReachesItsTarget() {
        // One sign-in keeps every chat action in this test clear of the login gate.
        signIn();
        h5("toLiveLoadBundle", "");
        assertEquals(2, logs("PluginLoader", "livestream"));
        // toLiveHome opens a URL carrying the district as destID, not a native screen.
        assertTrue(h5("toLiveHome", "districtId=2").getStringExtra("url").contains("destID=2"));
        // Rows of H5 name, query, and the livestream action it must be forwarded to.
        String[][] passThrough = {{"toLiveStage", "", "live_action"}, {"toLiveStream", "liveID=5&cleanScreenFlag=1", "audience_action"},
                {"toLiveVideo", "playbackID=1&playbackType=0&cleanScreenFlag=0", "video_action"}, {"toLiveVideoList", "", "videolist_action"},
                {"toLiveVideoUpload", "poiID=9", "live_action_upload"}, {"toLiveFloatView", "liveId=5&show=true", "float_view_action"}};
        for (String[] action : passThrough) {
            h5(action[0], action[1]);
            // The H5 name is the failure message, naming the row that failed.
            assertEquals(action[0], 1, logs("Bus", "no bundle answers livestream/" + action[2]));
        }
        Intent player = h5("toLivePlayer", "url=http://127.0.0.1/v.mp4&pagecode=page&from=from");
        assertEquals("http://127.0.0.1/v.mp4", player.getStringExtra("url"));
        assertEquals("page", player.getStringExtra("pagecode"));
        assertEquals("from", player.getStringExtra("from"));
        Intent chat = h5("toLiveConversation", "IMSdk_ConversationType=1&IMSdk_ConversationId=c9&IMSdk_BizType=7");
        assertEquals(7, chat.getIntExtra("chatBizType", 0));
        assertEquals("c9", chat.getStringExtra("chatId"));
        assertScreen(LiveChatListActivity.class, h5("toLiveChatList", ""));
    }

    @Test
    public void toLiveStreamWithoutCleanScreenFlagStillForwardsShowItems() {
        List<Object> forwarded = new ArrayList<>();
        Bus.register(new BusObject("livestream") {
            public Object doDataJob(Context context, String action, Object... args) {
                return null;
            }

            public void doAsyncDataJob(Context context, String action, AsyncCallResultListener listener, Object... args) {
                forwarded.add(action);
                forwarded.addAll(Arrays.asList(args));
            }
        });
        try {
            h5("toLiveStream", "liveID=5&showItems=gift");
            // liveID arrives as the int 5, the missing cleanScreenFlag as 0, and showItems after
            // them.
            assertEquals(Arrays.asList("livestream/audience_action", 5, 0, "gift"), forwarded);
        } finally {
            // Removed even on failure, so later tests again find no livestream bundle and get the
            // no-bundle message.
            ReflectionHelpers.<Map<String, BusObject>>getStaticField(Bus.class, "busObjects").remove("livestream");
        }
    }

    @Test
    public void toCrhHomeFollowsTheAbSettings() {
        // With no A/B config, the default screen opens.
        assertScreen(CTLiveHighSpeedActivity.class, h5("toCrhHome", "departCityId=2"));
        System.setProperty("livestream.mobileconfig.CTLiveAbConfig", "{\"crhHomeVersion\":\"B\"}");
        assertScreen(CTCrhHomeActivity.class, h5("toCrhHome", "departCityId=2"));
        System.setProperty("livestream.mobileconfig.CTLiveAbConfig", "{\"startCRHList\":true,\"crhHomeVersion\":\"C\"}");
        System.setProperty("livestream.mobileconfig.CTDestConfig", "{\"crhListHomeUrl\":\"/rn_crh_home/list\"}");
        // startCRHList true, with a list URL in CTDestConfig, opens that URL.
        assertEquals("/rn_crh_home/list", h5("toCrhHome", "departCityId=2").getStringExtra("url"));
        // Same settings, but from=listhome leads to CTCrhHomeActivityV2 with the departure city as
        // key_extra_crh_city.
        Intent v2 = h5("toCrhHome", "departCityId=2&from=listhome");
        assertScreen(CTCrhHomeActivityV2.class, v2);
        assertEquals(2, v2.getIntExtra("key_extra_crh_city", 0));
    }
}
