/*
 * Checks the rongcheng_common channel from Dart's side: starting and stopping shipping notes
 * through the platform, the checks that run before that (argument list, location setting,
 * permission), the permission round trip through PermissionsActivity, face-check and mini-program
 * launches, apk install, and push broadcasts forwarded to an event channel. Every test starts a
 * fresh MainActivity, and those that start or stop notes register on flutter_mot_upload_location
 * first.
 */
package com.example.rongcheng_common;

import static com.example.flutter_mot_upload_location.FlutterMotUploadLocationPluginTest.note;
import static com.example.rongcheng_flutter.HostExample.call;
import static com.example.rongcheng_flutter.HostExample.logged;
import static com.example.rongcheng_flutter.HostExample.send;
import static com.example.rongcheng_flutter.HostExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.example.rongcheng_flutter.Constants;
import com.example.rongcheng_flutter.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RongchengCommonPluginTest {
    private static final String CHANNEL = "rongcheng_common";
    private static final String START = "startLocationWithShippingNoteInfos";

    /** The app as a user has it: platform initialised, location on, the permission granted. */
    private static MainActivity initialised(boolean granted) {
        MainActivity activity = start();
        // Registration goes through the other plug-in's channel; without it, starting a note is
        // refused as not initialised, as FreshStartTest shows.
        call(activity, "flutter_mot_upload_location", "registerMotMapManager",
                "{\"environment\":\"debug\",\"andriodAppSecurity\":\"s\",\"andriodEnterpriseSenderCode\":\"9137\"}");
        // Left ungranted, the start call has to ask for the permission through
        // PermissionsActivity.
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return activity;
    }

    /**
     * This channel takes the notes under a shippingNoteInfos key, unlike
     * flutter_mot_upload_location, which takes a bare list.
     */
    private static String notes(String number) {
        return "{\"shippingNoteInfos\":[" + note(number, "1") + "]}";
    }

    @Test
    public void startAndStopReportToPlatformAndToast() {
        MainActivity activity = initialised(true);
        // Success here is a map with only status=0, and starting also shows a toast.
        assertEquals("success: {status=0}", call(activity, CHANNEL, START, notes("C1")));
        assertEquals("订单信息上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("success: {status=0}", call(activity, CHANNEL, "stopLocationWithShippingNoteInfos", notes("C1")));
        // A platform refusal still arrives through success(), with its code copied into both
        // errorCode and status.
        assertEquals("success: {errorCode=1004, status=1004, errorMsg=C1/0000 is not running}",
                call(activity, CHANNEL, "stopLocationWithShippingNoteInfos", notes("C1")));
    }

    @Test
    public void locationOffOrBadListAnswersErrorAndSendsNothing() {
        MainActivity activity = initialised(true);
        // A missing list, an unparsable sendCount and location turned off all come back through
        // error() with code -1, unlike the other channel's status replies.
        assertEquals("error: -1 list为空", call(activity, CHANNEL, START, "{}"));
        assertEquals("error: -1 java.lang.NumberFormatException: For input string: \"many\"",
                call(activity, CHANNEL, START, "{\"shippingNoteInfos\":[" + note("C2", "many") + "]}"));
        // Turning location mode off makes the next start fail and toast the same text as the error
        // message.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertEquals("error: -1 请打开定位", call(activity, CHANNEL, START, notes("C2")));
        assertEquals("请打开定位", ShadowToast.getTextOfLatestToast());
        // No platform log mentions C2, so these checks run before anything is sent to the
        // platform.
        assertFalse(logged("LocationOpenApi", "C2"));
    }

    @Test
    public void missingPermissionIsAskedForThenCallGoesOn() {
        MainActivity activity = initialised(false);
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Runs the same call twice, first refusing and then granting. Delivering a result does not
        // grant the permission in the shadow app, so the second pass asks again.
        for (int grant : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // send keeps the reply holder, since the reply only comes after the permission screen
            // answers.
            String[] reply = send(activity.getFlutterEngine().getDartExecutor(), CHANNEL, START, notes("C3"));
            assertEquals("no reply", reply[0]);
            // Builds the PermissionsActivity from the intent MainActivity started, so its onCreate
            // requests the permissions carried in that intent.
            PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals(asked[0], shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
            // Calls the result method directly, as the system would, which reaches the plug-in
            // through the static listener.
            permissions.onRequestPermissionsResult(0, asked, new int[]{grant});
            // Lets queued main-looper work run, so the reply and toast are in place before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(permissions.isFinishing());
            assertEquals(grant == PackageManager.PERMISSION_DENIED ? "error: -1 请求权限失败" : "success: {status=0}", reply[0]);
        }
        // A refusal is also logged under the plug-in's class name.
        assertTrue(logged(RongchengCommonPlugin.class.getName(), "请求权限失败"));
        assertTrue(logged("LocationOpenApi", "start shippingNote=C3/0000"));
        assertEquals("订单信息上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchAliAuthToastsTokenAndAnswersAudit() {
        MainActivity activity = start();
        // With no face-check service available, the reply carries that error code and state 1,
        // after a toast showing the token.
        assertEquals("success: {errorCode=NO_FACE_CHECK_SERVICE, state=1}",
                call(activity, CHANNEL, "launchAliAuth", "{\"token\":\"zim-1\"}"));
        assertEquals("得到的token-zim-1", ShadowToast.getTextOfLatestToast());
        // An empty token is refused with TOKEN_EMPTY.
        assertEquals("success: {errorCode=TOKEN_EMPTY, state=1}", call(activity, CHANNEL, "launchAliAuth", "{\"token\":\"\"}"));
    }

    @Test
    public void launchWxMiniProgramHandsRequestToWechatSdk() {
        MainActivity activity = start();
        // Both channels accept launchWxMiniProgram, and each builds its request with the app id
        // paired with it here, which the SDK log shows.
        String[][] channelsAndAppIds = {{CHANNEL, "YOUR_WECHAT_APP_ID"}, {"zyb_android_channel", Constants.WXAPPID}};
        for (String[] channel : channelsAndAppIds) {
            // Clears the logs so the checks see only this channel's SDK lines.
            ShadowLog.clear();
            // Without the WeChat app on the phone the real SDK declines the request.
            assertEquals("success: false",
                    call(activity, channel[0], "launchWxMiniProgram", "{\"id\":\"gh_1\",\"path\":\"pages/index\"}"));
            assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "appId = " + channel[1] + ","));
            assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq failed"));
            // A non-numeric type fails parsing and returns the NumberFormatException text through
            // error().
            assertEquals("error: -1 java.lang.NumberFormatException: For input string: \"dev\"",
                    call(activity, channel[0], "launchWxMiniProgram", "{\"id\":\"gh_1\",\"path\":\"p\",\"type\":\"dev\"}"));
        }
    }

    @Test
    public void installApkStartsPackageInstaller() {
        MainActivity activity = start();
        call(activity, CHANNEL, "installApk", "{\"filePath\":\"/sdcard/update.apk\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void pushBroadcastsReachTheCurrentListener() {
        MainActivity activity = start();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        List<Object> events = new ArrayList<>();
        // Listens on the PushEventChannelPlugin event channel as Dart would, collecting every
        // event.
        dart.listen("PushEventChannelPlugin", null, events::add);
        activity.sendBroadcast(new Intent(RongchengCommonPlugin.ACTION_VEHICLE_LOCATION_RECEIVED)
                .putExtra("eventType", "pushContent").putExtra("sound", "ding").putExtra("message", "新订单"));
        activity.sendBroadcast(new Intent(RongchengCommonPlugin.ACTION_VEHICLE_LOCATION_RECEIVED)
                .putExtra("eventType", "pushToken").putExtra("deviceToken", "tok-1"));
        // Broadcasts are delivered on the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{sound=ding, eventType=pushContent, message=新订单}, {eventType=pushToken, deviceToken=tok-1}]",
                events.toString());
        // After cancel and a new listen, only the new listener receives events; the first list
        // stays at two.
        dart.cancel("PushEventChannelPlugin", null);
        List<Object> newEvents = new ArrayList<>();
        dart.listen("PushEventChannelPlugin", null, newEvents::add);
        activity.sendBroadcast(new Intent(RongchengCommonPlugin.ACTION_VEHICLE_LOCATION_RECEIVED)
                .putExtra("eventType", "pushToken").putExtra("deviceToken", "tok-2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertEquals("[{eventType=pushToken, deviceToken=tok-2}]", newEvents.toString());
    }
}
