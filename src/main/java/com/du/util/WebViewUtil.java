package com.du.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {

    /**
     * Shows the given HTML (the post's <img> tags) with the images fitted to the width.
     */
    public static void loadUrl3(WebView webView, String html) {
        // max-width:100% shrinks wide images to the view width, and height:auto keeps their ratio.
        String page = "<html><head><style>img{max-width:100%;height:auto;display:block;}</style></head><body>"
                + html + "</body></html>";
        // With a null base URL, relative links in the HTML do not resolve.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /**
     * Loads the url with JavaScript on; links open in the same WebView.
     */
    public static void loadUrl5(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
