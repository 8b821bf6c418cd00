// Local stand-in for AgentWeb (com.just.agentweb): builds an android.webkit.WebView (with a thin progress line) inside the given parent and hands each call on to it.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Map;

public final class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsInterfaceHolder {
        JsInterfaceHolder addJavaObjects(Map<String, Object> objects);
    }

    public interface IUrlLoader {
        void loadUrl(String url);
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public interface IAgentWebSettings {
        WebSettings getWebSettings();
    }

    private final WebView webView;
    private final FrameLayout frame;

    private AgentWeb(AgentBuilder b) {
        Activity activity = b.activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // The progress line follows loading only when the chrome client is this package's
        // WebChromeClient or none is set; a plain android.webkit client leaves it unmoved, whereas
        // AgentWeb wraps any client in its own and keeps its indicator moving.
        WebChromeClient progress = b.chromeClient instanceof WebChromeClient ? (WebChromeClient) b.chromeClient : null;
        if (b.indicatorColor != null) {
            ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, b.indicatorHeightDp, activity.getResources().getDisplayMetrics());
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, height), Gravity.TOP));
            if (b.chromeClient == null) progress = new WebChromeClient();
            if (progress != null) progress.indicator = indicator;
        }
        webView.setWebChromeClient(b.chromeClient != null ? b.chromeClient : progress);

        android.webkit.WebViewClient client = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        if (client instanceof WebViewClient && b.openOtherPageWays != null) ((WebViewClient) client).openOtherPageWays = b.openOtherPageWays;
        webView.setWebViewClient(client);

        if (b.parent != null) b.parent.addView(frame, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public IUrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObjects(Map<String, Object> objects) {
                // Each object is added as it is; AgentWeb checks that an object offers methods
                // marked @JavascriptInterface and throws if it has none, a check this stub leaves
                // out.
                for (Map.Entry<String, Object> e : objects.entrySet()) webView.addJavascriptInterface(e.getValue(), e.getKey());
                return this;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
                frame.removeAllViews();
                webView.destroy();
            }
        };
    }

    /** Collects the options of AgentWeb.with(activity)...createAgentWeb(). */
    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private int indicatorHeightDp;
        private android.webkit.WebChromeClient chromeClient;
        private android.webkit.WebViewClient webViewClient;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress line of this colour and height (dp) along the top. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Kept for the call's sake: a WebView on this SDK needs no extra check. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
