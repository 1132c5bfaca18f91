/*
 * Small replacement for the AgentWeb library (not served by any registry): the settings a page's
 * WebView gets.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
