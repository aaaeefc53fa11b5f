// Stand-in for the Flutter engine's old-style plug-in registry.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }

    interface PluginRegistrantCallback {
        void registerWith(PluginRegistry registry);
    }
}
