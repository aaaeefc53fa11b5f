// Stand-in for the MDP freight platform SDK: a small working replacement that keeps the platform's
// state (URL, registered driver, each shipment's events, the drivers' invoices) in memory and logs
// each event it records or refuses.
package com.alct.mdp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Invoice;
import com.alct.mdp.model.Location;
import com.alct.mdp.response.GetInvoicesResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every listener here is called before the method returns, whereas the real SDK answers each call
 * only after a round trip to the platform's server.
 */
public final class MDPLocationCollectionManager {
    private static final String TAG = "MDPLocationCollection";
    private static final Gson GSON = new Gson();
    private static String url;
    private static Identity driver;
    private static final Map<String, List<String>> shipmentEvents = new HashMap<>();
    private static final Map<String, Map<String, Invoice>> invoicesByDriver = new HashMap<>();

    public static void initialize(Context context, String openApiUrl) {
        url = openApiUrl;
        Log.i(TAG, "initialize url=" + openApiUrl);
    }

    public static void register(Context context, Identity identity, OnResultListener listener) {
        if (url == null) {
            refuse("register", "NOT_INITIALIZED", listener);
        } else if (TextUtils.isEmpty(identity.getAppIdentity()) || TextUtils.isEmpty(identity.getAppKey())
                || TextUtils.isEmpty(identity.getDriverIdentity()) || TextUtils.isEmpty(identity.getEnterpriseCode())) {
            refuse("register", "INVALID_IDENTITY", listener);
        } else {
            driver = identity;
            Log.i(TAG, "register appIdentity=" + identity.getAppIdentity() + ", driver=" + identity.getDriverIdentity()
                    + ", enterprise=" + identity.getEnterpriseCode());
            listener.onSuccess();
        }
    }

    public static void pickup(Context context, String shipmentCode, Location location, OnResultListener listener) {
        record("pickup", shipmentCode, location, listener);
    }

    public static void unload(Context context, String shipmentCode, Location location, OnResultListener listener) {
        record("unload", shipmentCode, location, listener);
    }

    public static void sign(Context context, String shipmentCode, Location location, List<Goods> goods,
                            OnResultListener listener) {
        if (record("sign", shipmentCode, location == null ? null : Arrays.asList(location, goods), listener)) {
            String code = "DI" + shipmentCode;
            invoicesOfDriver().putIfAbsent(code, new Invoice(code, shipmentCode));
        }
    }

    public static void pod(Context context, String shipmentCode, Location location, OnResultListener listener) {
        record("pod", shipmentCode, location, listener);
    }

    public static void uploadUnloadImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        record("unloadImage", shipmentCode, isImage(image) ? image : null, listener);
    }

    public static void uploadPODImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        record("podImage", shipmentCode, isImage(image) ? image : null, listener);
    }

    public static void getInvoices(Context context, int pageSize, int pageIndex, OnDownloadResultListener listener) {
        String error = notReady();
        if (error != null) {
            Log.w(TAG, "getInvoices refused: " + error);
            listener.onFailure(error, error);
            return;
        }
        List<Invoice> all = new ArrayList<>(invoicesOfDriver().values());
        int from = Math.min(all.size(), Math.max(0, (pageIndex - 1) * pageSize));
        int to = Math.max(from, Math.min(all.size(), from + pageSize));
        Log.i(TAG, "getInvoices page " + pageIndex + " of size " + pageSize + ": " + (to - from) + " invoices");
        listener.onSuccess(new GetInvoicesResponse(new ArrayList<>(all.subList(from, to))));
    }

    public static void confirmInvoice(Context context, String driverInvoiceCode, OnResultListener listener) {
        String error = notReady();
        Invoice invoice = error == null ? invoicesOfDriver().get(driverInvoiceCode) : null;
        if (error != null) {
            refuse("confirmInvoice " + driverInvoiceCode, error, listener);
        } else if (invoice == null) {
            refuse("confirmInvoice " + driverInvoiceCode, "UNKNOWN_INVOICE", listener);
        } else if (invoice.isConfirmed()) {
            refuse("confirmInvoice " + driverInvoiceCode, "OB030102", listener);
        } else {
            invoice.setConfirmed(true);
            Log.i(TAG, "confirmInvoice " + driverInvoiceCode);
            listener.onSuccess();
        }
    }

    private static boolean record(String event, String shipmentCode, Object value, OnResultListener listener) {
        String error = notReady();
        if (error == null) {
            error = TextUtils.isEmpty(shipmentCode) ? "NO_SHIPMENT_CODE" : value == null ? "NO_LOCATION_OR_IMAGE" : null;
        }
        if (error != null) {
            refuse(event + " " + shipmentCode, error, listener);
            return false;
        }
        String entry = event + " " + GSON.toJson(value);
        shipmentEvents.computeIfAbsent(shipmentCode, k -> new ArrayList<>()).add(entry);
        Log.i(TAG, "shipment " + shipmentCode + ": " + entry);
        listener.onSuccess();
        return true;
    }

    private static String notReady() {
        return url == null ? "NOT_INITIALIZED" : driver == null ? "NOT_REGISTERED" : null;
    }

    private static boolean isImage(Image image) {
        return image != null && !TextUtils.isEmpty(image.getFileData()) && !TextUtils.isEmpty(image.getFileExt());
    }

    private static Map<String, Invoice> invoicesOfDriver() {
        return invoicesByDriver.computeIfAbsent(driver.getDriverIdentity(), k -> new LinkedHashMap<>());
    }

    private static void refuse(String action, String code, OnResultListener listener) {
        Log.w(TAG, action + " refused: " + code);
        listener.onFailure(code, action + " refused: " + code);
    }
}
