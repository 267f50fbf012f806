/*
 * Overrides no WebViewClient callback, so the default handling applies to every page load.
 */
package app.ui;

import android.webkit.WebViewClient;

/** The home page's web client: pages, and the links they follow, open inside the WebView. */
public final class PageClient extends WebViewClient {
    public final int kind;
    public final MainFragment fragment;

    public PageClient(int kind, MainFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
