/*
 * Static helpers that turn the plugin's LocationBean and image strings into the MDP SDK's Location
 * and Image models, then pass driver actions to MDPLocationCollectionManager: register, pickup,
 * unload with sign and pod, image uploads, and invoice fetch and confirmation. Coordinates from
 * the bean go through Utils.gcj02tobd09 before they are set as Baidu latitude and longitude. Every
 * SDK call here is asynchronous. Only register, getInvoices and confirmInvoice pass results on to
 * a caller's listener; the others give the SDK callbacks with empty bodies. No state is kept
 * between calls.
 */
package com.pelmelix.flutter.mdp_flutter_plugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Location;
import com.alct.mdp.response.GetInvoicesResponse;
import com.pelmelix.flutter.mdp_flutter_plugin.LocationBean;
import com.pelmelix.flutter.mdp_flutter_plugin.listener.GetInvoicesListener;
import com.pelmelix.flutter.mdp_flutter_plugin.listener.InvoicesAgreeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MDPsdkUtils {


    /**
     * Delegates unchanged, so the caller's listener receives the SDK's register result directly.
     */
    public static void register(Context context, Identity identity, final OnResultListener onResultListener) {
        MDPLocationCollectionManager.register(context, identity, onResultListener);
    }

    /**
     * 装货上报
     */
    public static void load(final Context context, final String orderId, LocationBean locationBean) {
        // getLocation returns null when locationBean is null, so the SDK then receives a null
        // location.
        MDPLocationCollectionManager.pickup(context, orderId, getLocation(locationBean), new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 卸货、签收、回单上报
     */
    public static void unLoad(final Context context, final String orderId, List<Goods> receivedAmount, LocationBean locationBean) {
        // The Location is built once, so all three reports below share the same coordinates and
        // timestamp.
        Location location = getLocation(locationBean);
        // The unload, sign and pod calls are issued one after another without waiting, so this
        // code does not control the order in which they complete.
        MDPLocationCollectionManager.unload(context, orderId, location, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
        // Only the sign report carries the received goods list.
        MDPLocationCollectionManager.sign(context, orderId, location, receivedAmount, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
        MDPLocationCollectionManager.pod(context, orderId, location, new OnResultListener() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 上传卸货图片和回单图片
     */
    public static void unLoadImage(final Context context, final String orderId, String podImage, String unloadImage, LocationBean locationBean) {

        // Each upload builds its own Image, with its own file name from System.currentTimeMillis,
        // so the two names can match if both are built within the same millisecond.
        MDPLocationCollectionManager.uploadUnloadImage(context, orderId, getImageUnLoad(unloadImage, locationBean), new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });

        MDPLocationCollectionManager.uploadPODImage(context, orderId, getImageUnLoad(podImage, locationBean), new OnResultListener() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }


    /**
     * 获取发票数据
     */
    public static void getInvoices(Context context, final GetInvoicesListener listener) {
        // The fixed arguments 1000 and 1 are passed to the SDK unchanged.
        MDPLocationCollectionManager.getInvoices(context, 1000, 1, new OnDownloadResultListener() {

            @Override
            public void onSuccess(Object obj) {
                // The cast expects the SDK to deliver a GetInvoicesResponse; if the response is
                // null, the listener is never called.
                GetInvoicesResponse getInvoicesResponse = (GetInvoicesResponse) obj;
                if (getInvoicesResponse != null && listener != null) {
                    listener.onResult(getInvoicesResponse.getDriverInvoices(), true);
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (listener != null) {
                    // On failure the listener gets a null list and false; the error code and
                    // message are not forwarded.
                    listener.onResult(null, false);
                }


            }
        });
    }

    /**
     * 发票确认，全部回调完成后返回成功的发票编号
     */
    public static void confirmInvoice(Context context, final List<String> driverInvoiceCodes, final InvoicesAgreeListener listener) {
        // With a null or empty list nothing is sent and the listener is never called.
        if (null != driverInvoiceCodes && driverInvoiceCodes.size() > 0) {
            final List<String> successCode = new ArrayList<>();
            // A one-element array gives every callback a shared counter it can change, because
            // anonymous classes may only capture effectively final locals.
            final int[] size = {0};
            for (String driverInvoiceCode : driverInvoiceCodes) {

                MDPLocationCollectionManager.confirmInvoice(context, driverInvoiceCode, new OnResultListener() {

                    @Override
                    public void onSuccess() {
                        Log.d("MDPsdkUtils", "confirmInvoice--success" + ", driverInvoiceCode:" + driverInvoiceCode);
                        successCode.add(driverInvoiceCode);
                        size[0]++;
                        // The listener fires once, when the count of finished callbacks equals the
                        // input size. For example, with 3 codes, 2 successes and 1 failure, the
                        // third callback reports the 2 succeeded codes. Duplicate codes are each
                        // sent and counted.
                        if (listener != null && size[0] == driverInvoiceCodes.size()) {
                            listener.onResult(successCode);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.d("MDPsdkUtils", "confirmInvoice--failed" + ", driverInvoiceCode:" + driverInvoiceCode + "errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                        // Failures with this exact error code are still added to the returned
                        // list, as if confirmed.
                        if ("OB030102".equals(errorCode)) {
                            successCode.add(driverInvoiceCode);
                        }
                        // Every failure still counts toward completion, so one failed code does
                        // not stop the listener from firing.
                        size[0]++;
                        if (listener != null && size[0] == driverInvoiceCodes.size()) {
                            listener.onResult(successCode);
                        }
                    }
                });
            }
        }
    }


    private static Image getImageUnLoad(String unloadImage, LocationBean locationBean) {
        String ext = "";
        try {
            // For "data:image/png;base64,...", the text before "base64" is "data:image/png;".
            // Taking from just after "/" up to the last character, which drops the ";", gives
            // "png".
            if (!TextUtils.isEmpty(unloadImage) && unloadImage.contains("data")) {
                String substring = unloadImage.substring(0, unloadImage.indexOf("base64"));
                ext = substring.substring(substring.indexOf("/") + 1, substring.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Image image = new Image();
        image.setFileName(String.valueOf(System.currentTimeMillis()));
        // The whole input string, including any data-URI prefix, is stored as the file data.
        image.setFileData(unloadImage);
        image.setFileExt(ext);
        image.setImageTakenDate(ymd());
        image.setTime(ymd());
        if (locationBean != null) {
            // gcj02tobd09 returns {longitude, latitude}, hence index 1 for latitude and 0 for
            // longitude.
            double[] doubles = Utils.gcj02tobd09(locationBean.getLon(), locationBean.getLat());
            image.setBaiduLatitude(doubles[1]);
            image.setLocation(locationBean.getAddress());
            image.setBaiduLongitude(doubles[0]);
        }
        return image;
    }

    private static Location getLocation(LocationBean locationBean) {
        if (locationBean == null) {
            return null;
        }
        double[] doubles = Utils.gcj02tobd09(locationBean.getLon(), locationBean.getLat());
        Location location = new Location();
        location.setBaiduLatitude(doubles[1]);
        location.setBaiduLongitude(doubles[0]);
        location.setLocation(locationBean.getAddress());
        location.setTime(Utils.utc2Local(System.currentTimeMillis()));
        return location;
    }


    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A new
     * formatter is made per call.
     */
    private static String ymd() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }
}
