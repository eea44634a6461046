package ctrip.android.livestream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import ctrip.android.bus.Bus;
import ctrip.android.livestream.view.LiveStreamMainBusObject;
import ctrip.business.login.CtripLoginActivity;

/**
 * The host's part, from the command line: mvn -B -q test -Dtest=HostExample -Daction=livestreammain/home_action -Dargs="districtId=2"
 * (arguments separated by spaces; one of the form k=v&k=v becomes a Map<String,String>).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostExample {

    @Test
    public void run() throws Exception {
        String action = System.getProperty("action", "livestreammain/home_action");
        List<Object> args = new ArrayList<>();
        for (String arg : System.getProperty("args", "").trim().split("\\s+")) {
            if (arg.matches("[^=&/:?]+=[^&]*(&[^=&]+=[^&]*)*")) {
                Map<String, String> map = new HashMap<>();
                for (String pair : arg.split("&")) {
                    // Each pair splits at its first =, so a value may be empty or hold more =
                    // signs; a repeated key keeps its last value.
                    map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                args.add(map);
            } else if (!arg.isEmpty()) {
                // An empty args property yields one empty token, which is skipped here, so the
                // call gets no arguments.
                args.add(arg);
            }
        }
        LiveTest.startBackend();
        // frames at 16 ms steps of the looper's clock, as a display would: the live badges animate for ever
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        try {
            Bus.register(new LiveStreamMainBusObject("livestreammain"));
            Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            System.out.println("Bus.callData(host, \"" + action + "\", " + args + ")");
            Bus.callData(host, action, args.toArray());
            Intent started = shadowOf(host).getNextStartedActivity();
            // When the sign-in screen starts first, it is confirmed, and the next started intent
            // is what the action opens once signed in.
            if (started != null && CtripLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                System.out.println("login gate: the sign-in screen opened; confirming it as the user");
                Thread.sleep(600);
                LiveTest.confirmLogin(host);
                started = shadowOf(host).getNextStartedActivity();
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("Bus") || item.tag.equals("UBT") || item.tag.equals("PluginLoader")) {
                    System.out.println("log " + item.tag + ": " + item.msg);
                }
            }
            if (started == null) {
                System.out.println("no screen started");
                return;
            }
            System.out.println("started " + started.getComponent().getClassName());
            for (String key : started.getExtras() == null ? new ArrayList<String>() : started.getExtras().keySet()) {
                System.out.println("  extra " + key + " = " + started.getExtras().get(key));
            }
            // The started class must be an Activity or asSubclass throws; setup runs it up to
            // resumed with the started intent.
            Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            // the screen's answers and map moves settle: a map move runs to its end within one step of the
            // looper's clock, before the map's debounce thread (real time) asks for the bounds it shows
            for (int i = 0; i < 12; i++) {
                // Twelve rounds move the looper clock 12 s and let about 3 s of real time pass.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(250);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("texts " + LiveTest.texts(root));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // This gives home_action.png for livestreammain/home_action; with no slash, indexOf
            // gives -1 and the whole action names the file.
            File png = new File("target/host-example/" + action.substring(action.indexOf('/') + 1) + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + png.getAbsolutePath());
        } finally {
            // This also runs on the early return when no screen started.
            LiveTest.stopBackend();
        }
    }
}
