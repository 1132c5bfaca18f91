/*
 * Small replacement for the AgentWeb library (not served by any registry) over android.webkit.WebView:
 * with(activity).setAgentWebParent(..).setAgentWebWebSettings(..).createAgentWeb() puts a WebView
 * with those settings into the parent; go(url) loads it. This one object also stands for the
 * library's JS interface holder, JS access entrance and lifecycle.
 */
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public void addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    /** Calls the page's function method('param', ...). */
    public void quickCallJs(String method, String... params) {
        mWebView.evaluateJavascript(method + "('" + TextUtils.join("','", params) + "')", null);
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onDestroy() {
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private IAgentWebSettings mSettings;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            mSettings.toSetting(webView);
            mParent.addView(webView, mLayoutParams);
            return new AgentWeb(webView);
        }
    }
}
