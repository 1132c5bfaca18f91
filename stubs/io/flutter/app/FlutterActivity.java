/*
 * Stand-in for the Flutter engine's host activity (the engine is not served by any registry and
 * can't run here). It renders no Flutter UI; it only holds the FlutterView on which the app's
 * MethodChannels keep their handlers.
 */
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity implements PluginRegistry {

    private final FlutterView flutterView = new FlutterView();

    public FlutterView getFlutterView() {
        return flutterView;
    }
}
