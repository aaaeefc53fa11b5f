/*
 * Flutter plugin that answers calls on the "zyb_android_channel" method channel. It reports the
 * Android release string and launches a WeChat mini program through the WeChat OpenSDK. Engine
 * attachment registers the channel handler, and activity attachment stores the current Activity.
 * onMethodCall later passes that stored Activity to WXAPIFactory, so a launch call relies on an
 * activity attachment having happened first. Any other method name is answered with
 * notImplemented.
 */
package com.example.rongcheng_flutter;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MyFlutterPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private String TAG = getClass().getName();

    /**
     * Assigned on attach and reattach; the detach callbacks leave it unchanged, so it keeps the
     * last Activity until the next attach.
     */
    private Activity activity;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        //1.初始化Method通道
        MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "zyb_android_channel");
        // The channel is kept only in this local variable, so no other method of the class can
        // reach it later.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Logs below only report whether the binding returned an Activity; nothing else depends on
        // that check.
        activity = binding.getActivity();
        Log.e(TAG, "初始化成功。。。。");
        if (activity != null) {
            Log.e(TAG, "activity不为空。。。");
        } else {
            Log.e(TAG, "activity竟然为空。。。。");
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // After a configuration change the Activity may be recreated, so the stored reference is
        // refreshed from the new binding.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    /**
     * Dispatches on call.method by exact, case-sensitive string comparison.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        //2. 通过第一个参数，区分主调调用的方法：
        if (call.method.equals("getPlatformVersion")) {
            Log.e(TAG, "获取版本号....");
            // The reply prefixes the release string, e.g. "Android0000 13" on an Android 13
            // device.
            result.success("Android0000 " + Build.VERSION.RELEASE);
        } else if (call.method.equals("launchWxMiniProgram")) {
            Log.e(TAG, "微信小程序....");
            try {
                // Arguments are read by key from the call's map; a missing key yields null, and id
                // and path are passed on without any check.
                String id = call.argument("id");
                String pagePath = call.argument("path");
                String type = call.argument("type");
                // If type is missing or blank, it falls back to "0". A type that is not a number
                // makes parseInt throw, and the catch below answers it as an error.
                if (type == null || type.trim().isEmpty()) {
                    type = "0";
                }
                Log.e(TAG, "type:" + type + "  id:" + id + " pagePath: " + pagePath);
                // The API object is built fresh for each launch from the stored Activity and
                // Constants.WXAPPID.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.WXAPPID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                //你的小程序原始ID
                req.userName = id;
                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = pagePath;
                // Worked example: a type of "2" becomes 2, and a missing type becomes "0" and then
                // 0, as handled above.
                req.miniprogramType = Integer.parseInt(type);// 拉起的小程序: 0 正式版  1开发版  2体验版
                // The boolean returned by sendReq goes back to Dart unchanged.
                result.success(api.sendReq(req));
            } catch (Exception e) {
                Log.e(TAG, "打开微信抛出的异常 - " + e.toString());
                // Any exception above, including NumberFormatException from the type parse, is
                // reported with code "-1", the exception text as message and no details.
                result.error("-1", e.toString(), null);
            }
        } else {
            result.notImplemented();
        }
    }
}
