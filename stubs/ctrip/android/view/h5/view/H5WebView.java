// Stand-in for the host app's H5 web view (ctrip.android.view.h5.view.H5WebView): a WebView that reports each load to its listener, failed for a URL a WebView can't load.
package ctrip.android.view.h5.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.Map;

public class H5WebView extends WebView {
    public boolean isWebPageLoadFailed;
    public boolean isWebPageLoadFinished;
    private IWebViewEventListener listener;
    private String url;

    public H5WebView(Context context) {
        super(context);
    }

    public void init(Activity activity, IWebViewEventListener listener) {
        this.listener = listener;
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return H5WebView.this.listener.overrideUrlLoading(view, request.getUrl().toString());
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        report(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        report(url);
    }

    @Override
    public void reload() {
        super.reload();
        report(url);
    }

    public void clear() {
        stopLoading();
        listener = null;
        destroy();
    }

    private void report(String url) {
        this.url = url;
        isWebPageLoadFailed = false;
        isWebPageLoadFinished = false;
        if (listener == null) {
            return;
        }
        listener.onPageStarted(this, url, null);
        Uri uri = Uri.parse(url == null ? "" : url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        boolean web = scheme.equals("http") || scheme.equals("https");
        if (web ? TextUtils.isEmpty(uri.getHost()) : !Arrays.asList("file", "about", "data").contains(scheme)) {
            isWebPageLoadFailed = true;
            listener.receivedError(this, web ? WebViewClient.ERROR_BAD_URL : WebViewClient.ERROR_UNSUPPORTED_SCHEME, "cannot load " + url, url);
        }
        isWebPageLoadFinished = true;
        listener.onPageFinished(this, url, isWebPageLoadFinished, isWebPageLoadFailed);
    }

    public interface IWebViewEventListener {
        boolean overrideUrlLoading(WebView view, String url);

        void writeLog(String log);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void receivedError(WebView view, int errorCode, String description, String failingUrl);

        boolean handleReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        void onPageFinished(WebView view, String url, boolean loadFinished, boolean loadFailed);

        void updateVisitedHistory(WebView view, String url, boolean isReload);
    }
}
