// Local stand-in for AgentWeb (com.just.agentweb): view client base; links of other schemes open other apps as AgentWeb's OpenOtherPageWays says.
package com.just.agentweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        String scheme = url.getScheme() == null ? "" : url.getScheme().toLowerCase();
        switch (scheme) {
            case "http": case "https": case "about": case "file": case "data": case "javascript": case "blob":
                return false;
            default:
                if (openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DISALLOW) return true;
                // ASK opens the other app straight away here, with no prompt, unlike AgentWeb,
                // which asks the user first.
                try {
                    Intent intent = scheme.equals("intent")
                            ? Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
                            : new Intent(Intent.ACTION_VIEW, url);
                    view.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException | java.net.URISyntaxException ignored) {
                    // no app takes this link: stay on the page
                }
                return true;
        }
    }
}
