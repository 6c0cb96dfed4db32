// Stand-in for the B4A runtime's WebView wrapper: written from its callers in this app.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected View newView(Context context) {
        // JavaScript stays off here, as the Android default has it, while B4A's WebView turns it
        // on by default.
        return new WebView(context);
    }

    /** Besides the click: every link raises eventName_OverrideUrl(url); a True result keeps the page. */
    @Override
    public void innerInitialize(final BA ba, final String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Object r = ba.raiseEvent(view, eventName + "_OverrideUrl", url);
                return r instanceof Boolean && (Boolean) r;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
    }

    public void LoadHtml(String html) {
        getObject().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
