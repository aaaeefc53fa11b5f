/*
 * Drives the flutter_mot_upload_location channel through a started MainActivity, using HostExample
 * to send JSON arguments and read each reply as text. Each test registers first, because starting
 * and stopping need a registered platform, then checks the replies for registration, for starting
 * and stopping shipping notes, and for refusals of bad input. Failures come back through success()
 * with status -1 rather than as channel errors.
 */
package com.example.flutter_mot_upload_location;

import static com.example.rongcheng_flutter.HostExample.call;
import static com.example.rongcheng_flutter.HostExample.logged;
import static com.example.rongcheng_flutter.HostExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.rongcheng_flutter.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterMotUploadLocationPluginTest {
    private static final String CHANNEL = "flutter_mot_upload_location";
    /**
     * Expected text of a success reply: the plug-in answers with a map holding message and status.
     */
    private static final String OK = "success: {message=success, status=0}";

    /**
     * appIdEntry is spliced in as a whole key-value pair with its trailing comma, or as an empty
     * string to leave the app id out.
     */
    private static String register(MainActivity activity, String environment, String appIdEntry, String security) {
        return call(activity, CHANNEL, "registerMotMapManager", "{\"environment\":\"" + environment + "\"," + appIdEntry
                + "\"andriodAppSecurity\":\"" + security + "\",\"andriodEnterpriseSenderCode\":\"9137\"}");
    }

    /**
     * Public because RongchengCommonPluginTest and FreshStartTest reuse it; sendCount goes in as a
     * JSON string, so a non-number such as "many" can be sent.
     */
    public static String note(String number, String sendCount) {
        return "{\"shippingNoteNumber\":\"" + number + "\",\"serialNumber\":\"0000\",\"startCountrySubdivisionCode\":"
                + "\"370102\",\"endCountrySubdivisionCode\":\"110105\",\"sendCount\":\"" + sendCount + "\"}";
    }

    /**
     * The error code and text sit inside the message value after "failure", so "1001,errorMsg:x"
     * yields message=failure,errorCode:1001,errorMsg:x.
     */
    private static String failure(String codeAndMessage) {
        return "success: {message=failure,errorCode:" + codeAndMessage + ", status=-1}";
    }

    @Test
    public void registerAnswersStatusAndFallsBackToPackageName() {
        MainActivity activity = start();
        assertEquals(OK, register(activity, "debug", "\"andriodAppId\":\"app-1\",", "s"));
        assertTrue(logged("LocationOpenApi", "init appId=app-1,"));
        // Without andriodAppId the plug-in falls back to the package name.
        assertEquals(OK, register(activity, "release", "", "s"));
        assertTrue(logged("LocationOpenApi", "init appId=com.example.rongcheng_flutter,"));
    }

    @Test
    public void registerRefusesEmptySecurityAndUnknownEnvironment() {
        MainActivity activity = start();
        assertEquals(failure("1001,errorMsg:appSecurity is empty"), register(activity, "debug", "", ""));
        assertEquals(failure("1001,errorMsg:environment must be debug or release: prod"),
                register(activity, "prod", "", "s"));
    }

    @Test
    public void startThenStopShippingNotes() {
        MainActivity activity = start();
        register(activity, "debug", "", "s");
        String notes = "[" + note("M1", "3") + "," + note("M2", "3") + "]";
        assertEquals(OK, call(activity, CHANNEL, "startLocationWithShippingNoteInfos", notes));
        assertEquals(OK, call(activity, CHANNEL, "stopLocationWithShippingNoteInfos", notes));
        // Stopping again fails with 1004 and names the first note, shown as number/serial.
        assertEquals(failure("1004,errorMsg:M1/0000 is not running"),
                call(activity, CHANNEL, "stopLocationWithShippingNoteInfos", notes));
    }

    @Test
    public void platformRefusesBadShippingNotes() {
        MainActivity activity = start();
        register(activity, "debug", "", "s");
        String start = "startLocationWithShippingNoteInfos";
        // An empty sendCount still starts the note; only a non-number leaves it incomplete.
        assertEquals(OK, call(activity, CHANNEL, start, "[" + note("R1", "") + "]"));
        assertEquals(failure("1004,errorMsg:R1/0000 is already running"),
                call(activity, CHANNEL, start, "[" + note("R1", "") + "]"));
        // A sendCount that is not a number ends parsing and leaves a null slot.
        assertEquals(failure("1003,errorMsg:incomplete shipping note"),
                call(activity, CHANNEL, start, "[" + note("R2", "many") + "]"));
        assertEquals(failure("1003,errorMsg:incomplete shipping note"),
                call(activity, CHANNEL, start, "[{\"shippingNoteNumber\":\"R3\",\"serialNumber\":\"0000\"}]"));
        assertEquals(failure("1003,errorMsg:no shipping notes"), call(activity, CHANNEL, start, "[]"));
    }
}
