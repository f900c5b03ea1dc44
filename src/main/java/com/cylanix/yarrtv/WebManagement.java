package com.cylanix.yarrtv;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the launcher's pages into MainActivity's WebView.
 */
public class WebManagement {

    public static void CreateWeb(String link, WebView web) {  //Load link in webView
        web.getSettings().setJavaScriptEnabled(true);  //Player pages need JavaScript
        web.loadUrl(link);
    }

    public static void Continueweb(WebView web) {  //Open the links of the page inside the same webView, not in a browser
        web.setWebViewClient(new WebViewClient());
    }
}
