/*
 * Runs the app's Flutter screen: after the superclass has set up the engine, it registers one
 * instance of each of four plug-ins on it, so Dart calls on their channels reach the Java
 * handlers.
 */
package com.example.rongcheng_flutter;

import androidx.annotation.NonNull;

import com.example.flutter_mot_upload_location.FlutterMotUploadLocationPlugin;
import com.example.rongcheng_common.RongchengCommonPlugin;
import com.pelmelix.flutter.mdp_flutter_plugin.MdpFlutterPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's Flutter screen: adds the four plug-ins to its engine.
 */
public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Kept first so the default engine setup runs before these additions.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new FlutterMotUploadLocationPlugin());
        flutterEngine.getPlugins().add(new RongchengCommonPlugin());
        flutterEngine.getPlugins().add(new MyFlutterPlugin());
        flutterEngine.getPlugins().add(new MdpFlutterPlugin());
    }
}
