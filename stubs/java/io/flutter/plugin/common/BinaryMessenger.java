// Stand-in for the Flutter engine's BinaryMessenger (no codec, no Dart): channels hand their
// handlers to it by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
