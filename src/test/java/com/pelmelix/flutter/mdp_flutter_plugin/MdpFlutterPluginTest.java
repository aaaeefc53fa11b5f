/*
 * Exercises the mdp_flutter_plugin channel: register, then pickup, unload and image reports and
 * invoice confirmation, each checked through the SDK's log lines under MDPLocationCollection.
 * Positions go in as lat, lon and address and are expected back converted by Utils.gcj02tobd09.
 * registered() gives a started activity with a complete identity, which the report tests need.
 */
package com.pelmelix.flutter.mdp_flutter_plugin;

import static com.example.rongcheng_flutter.HostExample.call;
import static com.example.rongcheng_flutter.HostExample.logged;
import static com.example.rongcheng_flutter.HostExample.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.rongcheng_flutter.MainActivity;
import com.pelmelix.flutter.mdp_flutter_plugin.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MdpFlutterPluginTest {
    private static final String CHANNEL = "mdp_flutter_plugin";
    private static final String TAG = "MDPLocationCollection";
    /**
     * Shared position fragment spliced into request JSON; its coordinates are the ones the tests
     * expect to see converted.
     */
    private static final String PLACE = "\"lat\":36.6512,\"lon\":117.1201,\"address\":\"济南市历下区\"";

    private static String register(MainActivity activity, String appKey) {
        return call(activity, CHANNEL, "register", "{\"appIdentity\":\"app-1\",\"appKey\":\"" + appKey
                + "\",\"idCard\":\"370102199001011234\",\"enterPriseCode\":\"E001\"}");
    }

    private static MainActivity registered() {
        MainActivity activity = start();
        register(activity, "key-1");
        return activity;
    }

    /**
     * Asserts that the unload call succeeds, so tests that build on a signed shipment fail here if
     * it does not.
     */
    private static void unLoad(MainActivity activity, String shipment) {
        assertEquals("success: true", call(activity, CHANNEL, "unLoad", "{\"shippingNoteNumber\":\"" + shipment
                + "\",\"goodsName\":\"钢材\",\"quantity\":10,\"receivedQuantity\":9,\"damageQuantity\":1,"
                + "\"lostQuantity\":0,\"unit\":\"吨\"," + PLACE + "}"));
    }

    @Test
    public void registerAnswersWhetherTheIdentityIsComplete() {
        MainActivity activity = start();
        // An empty appKey makes register answer false; a complete identity answers true and logs
        // who registered.
        assertEquals("success: false", register(activity, ""));
        assertEquals("success: true", register(activity, "key-1"));
        assertTrue(logged(TAG, "register appIdentity=app-1, driver=370102199001011234, enterprise=E001"));
    }

    @Test
    public void loadReportsPickupAtBd09Coordinates() {
        MainActivity activity = registered();
        assertEquals("success: true", call(activity, CHANNEL, "load", "{\"shipmentCode\":\"S1\"," + PLACE + "}"));
        // gcj02tobd09 takes longitude first and returns [lon, lat], so index 1 is matched as
        // latitude and index 0 as longitude.
        double[] bd09 = Utils.gcj02tobd09(117.1201, 36.6512);
        // Only the shape yyyy-MM-dd HH:mm:ss of the time field is checked, so any time passes.
        assertTrue(ShadowLog.getLogsForTag(TAG).stream().anyMatch(item -> item.msg.matches(
                "shipment S1: pickup \\{\"baiduLatitude\":" + bd09[1] + ",\"baiduLongitude\":" + bd09[0]
                        + ",\"location\":\"济南市历下区\",\"time\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\"}")));
    }

    @Test
    public void unLoadReportsUnloadSignWithGoodsAndPod() {
        MainActivity activity = registered();
        unLoad(activity, "S2");
        // One unload call yields an unload record carrying the goods list and a separate pod
        // record for the same shipment.
        assertTrue(logged(TAG, "shipment S2: unload {\"baiduLatitude\""));
        assertTrue(logged(TAG, "[{\"goodsName\":\"钢材\",\"quantity\":10,\"receivedQuantity\":9,\"damageQuantity\":1,"
                + "\"lostQuantity\":0,\"unit\":\"吨\"}]]"));
        assertTrue(logged(TAG, "shipment S2: pod {\"baiduLatitude\""));
    }

    @Test
    public void unLoadImageTakesExtensionsFromDataUris() {
        MainActivity activity = registered();
        // Each image's extension comes from its data uri prefix: base64UnLoad gives jpeg for
        // unloadImage and base64Recipt gives png for podImage.
        assertEquals("success: true", call(activity, CHANNEL, "unLoadImage", "{\"shipmentCode\":\"S3\","
                + "\"base64Recipt\":\"data:image/png;base64,iVBORw0K\",\"base64UnLoad\":\"data:image/jpeg;base64,/9j/4AAQ\","
                + PLACE + "}"));
        assertTrue(logged(TAG, "shipment S3: unloadImage {\"fileName\""));
        assertTrue(ShadowLog.getLogsForTag(TAG).stream().anyMatch(item -> item.msg.startsWith("shipment S3: unloadImage")
                && item.msg.contains("\"fileExt\":\"jpeg\"") && item.msg.contains("\"location\":\"济南市历下区\"")));
        assertTrue(ShadowLog.getLogsForTag(TAG).stream().anyMatch(item -> item.msg.startsWith("shipment S3: podImage")
                && item.msg.contains("\"fileExt\":\"png\"")));
        // Without the data prefix there is no extension, and the platform stores nothing.
        call(activity, CHANNEL, "unLoadImage", "{\"shipmentCode\":\"S4\",\"base64Recipt\":\"iVBORw0K\","
                + "\"base64UnLoad\":\"/9j/4AAQ\"," + PLACE + "}");
        assertTrue(logged(TAG, "unloadImage S4 refused: NO_LOCATION_OR_IMAGE"));
        assertFalse(logged(TAG, "shipment S4"));
    }

    @Test
    public void signedShipmentsGetInvoicesToConfirm() {
        MainActivity activity = registered();
        unLoad(activity, "S5");
        // After a signed unload the invoice list holds one invoice for the shipment, not yet
        // confirmed; here DIS5 for S5.
        assertTrue(call(activity, CHANNEL, "getInvoices", null)
                .contains("{\"driverInvoiceCode\":\"DIS5\",\"shipmentCode\":\"S5\",\"confirmed\":false}"));
        // The unknown code is missing from the reply and logged as UNKNOWN_INVOICE; the repeated
        // DIS5 logs OB030102.
        assertEquals("success: [\"DIS5\",\"DIS5\"]",
                call(activity, CHANNEL, "confirmInvoice", "[\"DIS5\",\"DIS5\",\"DIUNKNOWN\"]"));
        assertTrue(logged(TAG, "confirmInvoice DIS5 refused: OB030102"));
        assertTrue(logged(TAG, "confirmInvoice DIUNKNOWN refused: UNKNOWN_INVOICE"));
    }
}
