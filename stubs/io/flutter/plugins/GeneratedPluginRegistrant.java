/*
 * Stand-in for the file the Flutter tool generates to register the app's Dart plugins; this app
 * has no plugin to register here.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

    public static void registerWith(PluginRegistry registry) {
    }
}
