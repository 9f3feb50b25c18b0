// Stand-in for JsBridge (lzyzsd, com.github.lzyzsd.jsbridge; JitPack only, no registry here serves it):
// catches the page's yy:// bridge URLs, and sets the bridge up in each page that finishes loading.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) { this.webView = webView; }

    private BridgeWebView bridge(WebView view) {
        return webView != null ? webView : view instanceof BridgeWebView ? (BridgeWebView) view : null;
    }

    /** True when url was a bridge message (yy://...), which is then handled and never loaded. */
    private boolean handleBridgeUrl(WebView view, String url) {
        BridgeWebView bridge = bridge(view);
        if (bridge == null || url == null) return false;
        if (url.startsWith(BridgeWebView.YY_RETURN_DATA)) {
            bridge.handlerReturnData(url);
            return true;
        }
        if (url.startsWith(BridgeWebView.YY_OVERRIDE_SCHEMA)) {
            bridge.flushMessageQueue();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleBridgeUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleBridgeUrl(view, request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeWebView bridge = bridge(view);
        if (bridge != null) bridge.onBridgePageFinished();
    }
}
