/*
 * Flutter plugin on the "mdp_flutter_plugin" channel that maps Dart calls onto MDPsdkUtils for
 * driver registration, loading, unloading, unloading images, and fetching and confirming invoices.
 * Each branch reads named arguments and builds SDK models such as Identity, Goods and
 * LocationBean. It passes them to MDPsdkUtils along with the Activity stored at activity
 * attachment. register, getInvoices and confirmInvoice reply from the SDK listener, while load,
 * unLoad and unLoadImage reply true as soon as the MDPsdkUtils call returns. Unknown method names
 * get notImplemented.
 */
package com.pelmelix.flutter.mdp_flutter_plugin;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Invoice;
import com.google.gson.Gson;
import com.pelmelix.flutter.mdp_flutter_plugin.listener.GetInvoicesListener;
import com.pelmelix.flutter.mdp_flutter_plugin.listener.InvoicesAgreeListener;
import com.pelmelix.flutter.mdp_flutter_plugin.utils.MDPsdkUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class MdpFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Kept as a field so onDetachedFromEngine can remove the handler.
     */
    private MethodChannel channel;
    /**
     * Set on attach and reattach only; the detach callbacks leave the last Activity in place.
     */
    private Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "mdp_flutter_plugin");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("register")) {
            Log.d("MdpFlutterPlugin","register--call--in");
            String appIdentity = call.argument("appIdentity");
            String appKey = call.argument("appKey");
            // The Dart key idCard is stored as the driver identity, and enterPriseCode as the
            // enterprise code.
            String idCard = call.argument("idCard");
            String enterPriseCode = call.argument("enterPriseCode");

            Identity identity = new Identity();
            identity.setAppIdentity(appIdentity);
            identity.setAppKey(appKey);
            identity.setDriverIdentity(idCard);
            identity.setEnterpriseCode(enterPriseCode);

            // The reply is only a boolean: on failure, the SDK's code and msg are dropped and Dart
            // receives false.
            MDPsdkUtils.register(activity, identity, new OnResultListener() {
                @Override
                public void onSuccess() {
                    result.success(true);
                }

                @Override
                public void onFailure(String code, String msg) {
                    result.success(false);
                }
            });
        } else if (call.method.equals("load")) {
            String shipmentCode = call.argument("shipmentCode");
            // Assigning to a primitive double unboxes the argument. lat and lon must therefore be
            // present and sent as Dart doubles: a missing key fails on null unboxing, and a Dart
            // int fails the cast.
            double lat = call.argument("lat");
            double lon = call.argument("lon");
            String address = call.argument("address");

            LocationBean locationBean = new LocationBean();
            locationBean.setLat(lat);
            locationBean.setLon(lon);
            locationBean.setAddress(address);

            MDPsdkUtils.load(activity, shipmentCode, locationBean);
            // true means only that MDPsdkUtils.load returned without throwing, not that the load
            // was accepted.
            result.success(true);
        } else if (call.method.equals("unLoad")) {
            String shippingNoteNumber = call.argument("shippingNoteNumber");
            String goodsName = call.argument("goodsName");
            // These counts unbox to int, so each must be present and small enough for the codec to
            // deliver it as an Integer. A value beyond 32 bits arrives as a Long and fails the
            // cast.
            int quantity = call.argument("quantity");
            int receivedQuantity = call.argument("receivedQuantity");
            int damageQuantity = call.argument("damageQuantity");
            int lostQuantity = call.argument("lostQuantity");
            String unit = call.argument("unit");
            double lat = call.argument("lat");
            double lon = call.argument("lon");
            String address = call.argument("address");

            // The SDK takes a list, but each unLoad call sends exactly one Goods entry built from
            // the flat arguments.
            List<Goods> goods = new ArrayList<>();
            Goods good = new Goods();
            good.setGoodsName(goodsName);
            good.setQuantity(quantity);
            good.setReceivedQuantity(receivedQuantity);
            good.setDamageQuantity(damageQuantity);
            good.setLostQuantity(lostQuantity);
            good.setUnit(unit);
            goods.add(good);

            LocationBean locationBean = new LocationBean();
            locationBean.setLon(lon);
            locationBean.setLat(lat);
            locationBean.setAddress(address);

            MDPsdkUtils.unLoad(activity, shippingNoteNumber, goods, locationBean);
            // As with load, this reply is sent right after the call returns and does not reflect
            // the outcome.
            result.success(true);
        } else if (call.method.equals("unLoadImage")) {
            String shipmentCode = call.argument("shipmentCode");
            // Both image strings are passed through as received, with no decoding or validation
            // here.
            String base64Recipt = call.argument("base64Recipt");
            String base64UnLoad = call.argument("base64UnLoad");
            double lat = call.argument("lat");
            double lon = call.argument("lon");
            String address = call.argument("address");

            LocationBean locationBean = new LocationBean();
            locationBean.setLat(lat);
            locationBean.setLon(lon);
            locationBean.setAddress(address);

            MDPsdkUtils.unLoadImage(activity, shipmentCode, base64Recipt, base64UnLoad, locationBean);
            result.success(true);
        } else if (call.method.equals("getInvoices")) {
            MDPsdkUtils.getInvoices(activity, new GetInvoicesListener() {
                @Override
                public void onResult(List<Invoice> invoices, boolean success) {
                    List<Invoice> arrayList;
                    // On failure the invoices are replaced by an empty list, so Dart receives
                    // "[]". On success the SDK's list is serialized as given, and a null list
                    // becomes the string "null" under Gson.
                    if (!success)
                        arrayList = new ArrayList<Invoice>();
                    else
                        arrayList = invoices;
                    Gson gson = new Gson();
                    // The reply is a JSON string, not a list, so the Dart side must decode it.
                    result.success(gson.toJson(arrayList));
                }
            });
        } else if (call.method.equals("confirmInvoice")) {
            // Unlike the other branches, this one reads the whole argument as the list itself
            // rather than a named key. Sending a map instead fails this cast with
            // ClassCastException.
            List<String> paperExpressCodes = (List<String>) call.arguments;

            MDPsdkUtils.confirmInvoice(activity, paperExpressCodes, new InvoicesAgreeListener() {
                @Override
                public void onResult(List<String> agreed) {
                    Gson gson = new Gson();
                    // The agreed codes are likewise returned as a JSON array string.
                    result.success(gson.toJson(agreed));
                }
            });
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removes this handler so the channel stops delivering calls to a detached plugin.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // The Activity can be recreated on a configuration change, so the reference is refreshed
        // from the new binding.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {

    }
}
