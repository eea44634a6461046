/*
 * Helpers for the high-speed-rail map. One copies a Baidu map style file out of assets and returns
 * its path. Two read and write text files in the app's files directory, used for the cached line
 * config. Two look up city marker sizes by display level. I/O failures are logged and turned into
 * null or an empty string rather than thrown.
 */
package ctrip.android.livestream.view.utli;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ctrip.base.component.CtripBaseApplication;

/**
 * 高铁游：地图样式文件、线路配置的本地缓存、旧版marker按显示等级的尺寸
 */
public class CTLiveHighSpeedUtils {
    private static final String TAG = "CTLiveHighSpeedUtils";

    /** 线路配置（getLineConfig 的结果）缓存在应用文件目录下的文件名 */
    public static final String FILE_NAME = "ctlive_high_speed_line_config.json";

    /**
     * 把 assets 中的百度地图自定义样式复制到应用文件目录，返回可交给 MapView.setCustomMapStylePath 的路径；失败时为 null
     */
    public static String getBaiduMapCustomJson(Context context, String assetName) {
        // The copy goes to a file with the asset's own name. Each call copies again and overwrites
        // any earlier copy.
        File file = new File(context.getFilesDir(), assetName);
        // try-with-resources closes both streams even on failure. A missing asset or a write error
        // returns null, and a partly written file can be left behind.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, and only the n bytes actually read are written
            // each pass, so the last short chunk is copied exactly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "no map style " + assetName, e);
            return null;
        }
    }

    /** 应用文件目录下文件的内容，没有时为空串 */
    public static String readFileAsText(String fileName) {
        File file = new File(CtripBaseApplication.getInstance().getFilesDir(), fileName);
        try {
            // A missing file gives an empty string without throwing. An existing file is decoded
            // as UTF-8, matching the encoding saveTextFile writes.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file, e);
            return "";
        }
    }

    public static void saveTextFile(String text, String fileName) {
        File file = new File(CtripBaseApplication.getInstance().getFilesDir(), fileName);
        try {
            // Files.write creates the file or truncates the existing one, so each save replaces
            // the whole content. A null text throws before any write.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }

    /** 城市marker图标的大小（px），按显示等级 */
    public static int getPointSize(int displayLevel) {
        // Level 2 or 7 gives 33, level 3 gives 27, level 5 gives 45, and level 6 gives 51. Every
        // other level, including 1 and 4, gets 48.
        switch (displayLevel) {
            case 2:
            case 7:
                return 33;
            case 3:
                return 27;
            case 5:
                return 45;
            case 6:
                return 51;
            default:
                return 48;
        }
    }

    /** 城市marker文字大小（sp），按显示等级：未开通（等级3）的城市字小 */
    public static int getMarkerTextSize(int displayLevel) {
        return displayLevel == 3 ? 12 : 14;
    }
}
