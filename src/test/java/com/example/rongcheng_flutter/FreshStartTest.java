/*
 * Calls that need a registered platform, made on a fresh app: they are refused or come back empty.
 */
package com.example.rongcheng_flutter;

import static com.example.flutter_mot_upload_location.FlutterMotUploadLocationPluginTest.note;
import static com.example.rongcheng_flutter.HostExample.call;
import static com.example.rongcheng_flutter.HostExample.start;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls before the platforms know the app: no test in this class registers anything. */
@RunWith(RobolectricTestRunner.class)
public class FreshStartTest {
    @Test
    public void callsBeforeRegistrationAreRefused() {
        MainActivity activity = start();
        // Starting a note before registerMotMapManager is refused with 1002 inside a success
        // reply.
        assertEquals("success: {message=failure,errorCode:1002,errorMsg:not initialised, status=-1}",
                call(activity, "flutter_mot_upload_location", "startLocationWithShippingNoteInfos", "[" + note("F1", "1") + "]"));
        // getInvoices with no register call answers an empty list.
        assertEquals("success: []", call(activity, "mdp_flutter_plugin", "getInvoices", null));
    }
}
