/*
 * Extends the library's default WebView settings so pages use a wide viewport, start zoomed out to
 * fit the screen, and offer built-in zoom controls. getInstance returns a new object on each call.
 */
package com.belroto.qkl.qklflutter.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;

/**
 * WebView settings: overview mode, wide viewport and zoom controls
 */

public class AppWebSetting extends AgentWebSettingsImpl {

    public static AppWebSetting getInstance() {
        return new AppWebSetting();
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
        // These are applied after the base settings, so they override whatever the base class
        // chose for the same options.
        WebSettings settings=getWebSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        return iAgentWebSettings;
    }
}
