/*
 * Opens a bare player screen built entirely in code. It is opened either for a stream URL, which
 * it plays in a VideoView, or for an id and type, which it only shows as text. The start overloads
 * pack the extras, and onCreate reads them back under the same keys.
 */
package ctrip.android.livestream.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import ctrip.android.livestream.R;

/**
 * Simple player page: plays the given url, or shows the live/video it was opened for.
 */
public class CTLivePlayerActivity extends Activity {

    /**
     * Id-based entry: no "url" extra is set, so onCreate shows the id and type and plays nothing.
     */
    public static void start(Context context, long id, int type, String watermark, String pageCode, String from) {
        Intent intent = new Intent(context, CTLivePlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        start(context, intent, watermark, pageCode, from);
    }

    public static void start(Context context, String watermark, String url, String pageCode, String from) {
        Intent intent = new Intent(context, CTLivePlayerActivity.class);
        intent.putExtra("url", url);
        start(context, intent, watermark, pageCode, from);
    }

    /**
     * Adds the extras both entries share; these keys must match the ones onCreate reads.
     */
    private static void start(Context context, Intent intent, String watermark, String pageCode, String from) {
        intent.putExtra("watermark", watermark);
        intent.putExtra("pagecode", pageCode);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // Example: opened with id 42 and type 1, url is null, so the title formats 42 and 1.
        // Missing number extras read as 0.
        title.setText(TextUtils.isEmpty(url)
                ? getString(R.string.ct_live_player_id, intent.getLongExtra("id", 0), intent.getIntExtra("type", 0))
                : getString(R.string.ct_live_player_url, url));
        layout.addView(title);
        TextView source = new TextView(this);
        source.setText(getString(R.string.ct_live_player_source, intent.getStringExtra("from"), intent.getStringExtra("pagecode")));
        layout.addView(source);
        TextView watermark = new TextView(this);
        watermark.setText(intent.getStringExtra("watermark"));
        layout.addView(watermark);
        VideoView videoView = new VideoView(this);
        // Height 0 with weight 1 lets the video take whatever height the three text rows leave.
        layout.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        // Playback starts immediately, and only for a URL entry.
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
