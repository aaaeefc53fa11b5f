/*
 * Checks app-wide behaviour once MainActivity is up: the location-collection SDK's initialisation
 * and its environment switch, the notification posted at start, getPlatformVersion and
 * unknown-method replies on every channel, and registering the upload plug-in through the older
 * Registrar route.
 */
package com.example.rongcheng_flutter;

import static com.example.rongcheng_flutter.HostExample.call;
import static com.example.rongcheng_flutter.HostExample.logged;
import static com.example.rongcheng_flutter.HostExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;

import com.example.flutter_mot_upload_location.FlutterMotUploadLocationPlugin;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appStartInitialisesSdksAndPostsKeepAliveNotification() {
        // Starting the activity is enough for the SDK init log, the notification and the
        // face-check initialisation.
        MainActivity activity = start();
        assertTrue(logged("MDPLocationCollection", "initialize url=https://oapi-staging.alct56.com"));
        // Takes the first posted notification and checks its title, text and small icon.
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals("测试", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("描述", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(R.mipmap.app_icon, notification.getSmallIcon().getResId());
        // The face-check SDK was initialised: an audit fails for want of the service, not of initialize.
        assertTrue(call(activity, "rongcheng_common", "launchAliAuth", "{\"token\":\"t\"}")
                .contains("errorCode=NO_FACE_CHECK_SERVICE"));
    }

    @Test
    public void releaseMetaDataSelectsReleaseUrl() {
        // Sets MDP_ENVIRONMENT to release in the package's meta-data, then reruns
        // Application.onCreate, so initialisation reads it and logs the release URL rather than
        // the staging one.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MDP_ENVIRONMENT", "release");
        app.onCreate();
        assertTrue(logged("MDPLocationCollection", "initialize url=https://oapi.alct56.com"));
    }

    @Test
    public void channelsAnswerPlatformVersionAndNotImplemented() {
        MainActivity activity = start();
        String release = Build.VERSION.RELEASE;
        // Two channels answer with the "Android0000 " prefix and two with "Android ", each
        // followed by the OS release.
        assertEquals("success: Android " + release, call(activity, "flutter_mot_upload_location", "getPlatformVersion", null));
        assertEquals("success: Android0000 " + release, call(activity, "rongcheng_common", "getPlatformVersion", null));
        assertEquals("success: Android0000 " + release, call(activity, "zyb_android_channel", "getPlatformVersion", null));
        assertEquals("success: Android " + release, call(activity, "mdp_flutter_plugin", "getPlatformVersion", null));
        // An unknown method gives notImplemented on every plug-in channel and also on a channel
        // that nothing registered.
        for (String channel : new String[]{"flutter_mot_upload_location", "rongcheng_common", "zyb_android_channel",
                "mdp_flutter_plugin", "no_such_channel"}) {
            assertEquals("notImplemented", call(activity, channel, "noSuchMethod", null));
        }
        // clearLocalStorage replies false on this channel.
        assertEquals("success: false", call(activity, "flutter_mot_upload_location", "clearLocalStorage", null));
    }

    @Test
    public void oldStyleRegistrationPutsHandlerOnRegistrarMessenger() {
        MainActivity activity = start();
        // A separate DartExecutor acts as the registrar's messenger, so a reply through it proves
        // the handler was attached there.
        DartExecutor messenger = new DartExecutor();
        // Supplies the test messenger and the started activity.
        FlutterMotUploadLocationPlugin.registerWith(new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public Activity activity() {
                return activity;
            }
        });
        assertEquals("success: false", call(messenger, "flutter_mot_upload_location", "clearLocalStorage", null));
        // Registration succeeds on this messenger too, with the same status reply as through the
        // engine.
        assertEquals("success: {message=success, status=0}", call(messenger, "flutter_mot_upload_location",
                "registerMotMapManager", "{\"environment\":\"debug\",\"andriodAppSecurity\":\"s\",\"andriodEnterpriseSenderCode\":\"9137\"}"));
    }
}
