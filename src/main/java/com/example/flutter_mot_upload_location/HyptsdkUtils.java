/*
 * Wraps LocationOpenApi's init, start and stop. An exception thrown by the library call itself is
 * turned into an onFailure callback with code "5001" instead of reaching the caller. init also
 * wraps the caller's listener to log each outcome before forwarding it, and it forwards only when
 * that listener is non-null. start and stop hand the caller's listener straight to the library.
 */
package com.example.flutter_mot_upload_location;

import android.content.Context;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public class HyptsdkUtils {


    public static void init(Context context, String appId, String appSecurity, String
            enterpriseSenderCode, String mode, OnResultListener listener) {
        try {
            // The inner listener logs each result and then forwards it, so a null listener still
            // lets initialization run, only without a callback.
            LocationOpenApi.init(context, appId, appSecurity, enterpriseSenderCode, mode,
                    new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("国家部委SDK初始化成功","国家部委SDK初始化成功");
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            Log.e("国家部委SDK初始化失败","国家部委SDK初始化失败：errorCode=" + errorCode + "，errorMsg=" + errorMsg);
                            if (listener != null) {
                                listener.onFailure(errorCode, errorMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached only for exceptions thrown during the init call itself. Results the library
            // delivers later arrive through the listener above.
            e.printStackTrace();
            Log.e("MINISTRY_SDK", "init fail, error=[{}]" + e.getMessage());
            if (listener != null) {
                listener.onFailure("5001", "初始化异常，参数不合法");
            }
        }
    }

    /**
     * 开始定位并上传位置信息到国家部委
     */
    public static void start(Context context, ShippingNoteInfo[] shippingNoteInfos,
                             OnResultListener listener) {
        try {
            // The listener is passed unchanged, so the library's own error codes reach the caller
            // directly. Only an exception from this call is mapped to "5001".
            LocationOpenApi.start(context, shippingNoteInfos, listener);
        } catch (Exception e) {
            Log.e("国家部委SDK开始指令失败","未知错误：" + e.getMessage());
            listener.onFailure("5001", "参数不合法");
        }
    }

    /**
     * 结束运输上报位置并上传结束指令给国家部委
     */
    public static void stop(Context context, ShippingNoteInfo[] shippingNoteInfos,
                            OnResultListener listener) {
        try {
            // Mirrors start: the library's callbacks go straight to the caller, and only an
            // exception thrown here becomes "5001".
            LocationOpenApi.stop(context, shippingNoteInfos, listener);
        } catch (Exception e) {
            Log.e("国家部委SDK结束指令失败","未知错误：" + e.getMessage());
            listener.onFailure("5001", "参数不合法");
        }
    }
}
