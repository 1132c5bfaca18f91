/*
 * Stand-in for the Flutter engine's view, the messenger between Dart and native code. It keeps the
 * handler that each MethodChannel sets, so that a caller playing the Flutter side (the start
 * example, a test) can deliver a MethodCall to a channel and read the Result.
 */
package io.flutter.view;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterView {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Delivers a call from the Flutter side to the handler set on channel. */
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        handlers.get(channel).onMethodCall(call, result);
    }
}
