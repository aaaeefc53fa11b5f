// Stand-in for the Flutter engine: a DartExecutor and a plug-in list that attaches each plug-in to
// the engine and, once there is one, to the activity.
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins = new Plugins();
    private Activity activity;

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (FlutterPlugin plugin : plugins.list) {
            plugins.attachToActivity(plugin);
        }
    }

    public class Plugins {
        private final List<FlutterPlugin> list = new ArrayList<>();

        /**
         * Unlike Flutter, which skips a plug-in whose class is already added, this adds, and
         * attaches again, a duplicate.
         */
        public void add(FlutterPlugin plugin) {
            list.add(plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(FlutterEngine.this));
            attachToActivity(plugin);
        }

        private void attachToActivity(FlutterPlugin plugin) {
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
            }
        }
    }
}
