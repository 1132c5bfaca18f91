/*
 * Stand-in for the Flutter engine's plugin registry, which the host activity is.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
}
