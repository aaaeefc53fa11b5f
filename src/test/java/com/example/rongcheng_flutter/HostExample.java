package com.example.rongcheng_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host example: plays the Flutter host (the phone and Dart) for the app under Robolectric. It
 * starts MainActivity, turns location on and grants the manifest's permissions as a user's phone
 * would, then reads the calls file named by -Dcalls, one call a line (CHANNEL METHOD JSON-ARGUMENTS),
 * sends each through the engine and prints its reply with the log lines, toasts and started
 * activities it left. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(activity.getApplication()).grantPermissions(activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        System.out.println("app started");
        printEffects(activity);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                String[] parts = line.trim().split("\\s+", 3);
                System.out.println("> " + line.trim());
                System.out.println(call(activity, parts[0], parts[1], parts.length > 2 ? parts[2] : null));
                printEffects(activity);
            }
        }
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends one call through the activity's engine, as Dart would, and answers its reply. */
    public static String call(FlutterActivity activity, String channel, String method, String jsonArguments) {
        return call(activity.getFlutterEngine().getDartExecutor(), channel, method, jsonArguments);
    }

    public static String call(DartExecutor messenger, String channel, String method, String jsonArguments) {
        return send(messenger, channel, method, jsonArguments)[0];
    }

    /** Sends one call and answers the holder of its reply, which a later reply still fills. */
    public static String[] send(DartExecutor messenger, String channel, String method, String jsonArguments) {
        String[] reply = {"no reply"};
        Object arguments = jsonArguments == null ? null : toCodecValue(JsonParser.parseString(jsonArguments));
        messenger.invokeMethod(channel, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = "success: " + result;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply[0] = "error: " + errorCode + " " + errorMessage;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** JSON as Flutter's codec hands it to Java: Integer (Long when too big), Double, HashMap, ArrayList. */
    private static Object toCodecValue(JsonElement json) {
        if (json.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toCodecValue(e.getValue())));
            return map;
        }
        if (json.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(toCodecValue(e)));
            return list;
        }
        if (json.isJsonNull()) {
            return null;
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (!value.isNumber()) {
            return value.isBoolean() ? (Object) value.getAsBoolean() : value.getAsString();
        }
        if (!value.getAsString().matches("-?\\d+")) {
            return value.getAsDouble();
        }
        long number = value.getAsLong();
        return number == (int) number ? (Object) (int) number : (Object) number;
    }

    /** Whether a log line under tag holds text. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private static void printEffects(Activity activity) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.tag.equals("LifecycleMonitor") && !item.tag.equals("OverlayConfig")) {
                System.out.println("  log " + item.tag + ": " + item.msg);
            }
        }
        ShadowLog.clear();
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + intent + " data=" + intent.getData());
        }
    }
}
