// Stand-in for the Flutter engine's old-style plug-in registry.
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Activity activity();
    }

    interface PluginRegistrantCallback {
        void registerWith(PluginRegistry registry);
    }
}
