/*
 * Bridges a Flutter method channel named "flutter_mot_upload_location" to a native
 * location-reporting library, reached through HyptsdkUtils. The plugin is wired either by
 * onAttachedToEngine or by the static registerWith, and it holds the current Activity from the
 * activity lifecycle callbacks because every library call uses it as its context. onMethodCall
 * dispatches on the method name. Registration initializes the library with credentials and an
 * environment, while start and stop turn the argument list of maps into ShippingNoteInfo objects
 * through getShippingNote. Each library callback is answered to Dart as a map with a "status" and
 * a "message".
 */
package com.example.flutter_mot_upload_location;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;

public class FlutterMotUploadLocationPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Set on attach, on reattach and by registerWith, and cleared only in onDetachedFromActivity, so
   * it stays unchanged during a config-change detach.
   */
  private  Activity activity;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The Dart side must open a channel with exactly this name, or its calls never reach
    // onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutter_mot_upload_location");
    channel.setMethodCallHandler(this);
  }

  // Old-style plugin registration, equivalent to onAttachedToEngine.
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_mot_upload_location");
    FlutterMotUploadLocationPlugin plugin = new FlutterMotUploadLocationPlugin();
    // On this path the activity comes from the registrar instead of from onAttachedToActivity.
    plugin.activity = registrar.activity();
    channel.setMethodCallHandler(plugin);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  /**
   * Left empty, so the old activity stays in the field until
   * onReattachedToActivityForConfigChanges replaces it.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
    // Any method name not matched below ends in notImplemented, which Dart sees as a
    // missing-plugin error.
    switch (call.method) {
      case "getPlatformVersion":
        result.success("Android " + Build.VERSION.RELEASE);
        break;
      case "registerMotMapManager":
      {
        // The activity is set in onAttachedToActivity, or from the registrar on the old-style path.
        String packageName = activity.getApplication().getPackageName();
        Log.e("=====", "registerMotMapManager:" + packageName);
        // Arguments are read by key from the call's map, and a key the Dart side leaves out reads
        // as null.
        String environment = call.argument("environment");
        String andriodAppId = call.argument("andriodAppId");
        String andriodAppSecurity =call.argument("andriodAppSecurity");
        String andriodEnterpriseSenderCode = call.argument("andriodEnterpriseSenderCode");

        // Falls back to the package name when no app id is given
        String finalAndriodAppId = TextUtils.isEmpty(andriodAppId) ? packageName :andriodAppId;
        // Both callbacks reply through result.success, so a failure reaches Dart as an ordinary
        // map rather than a platform error. For example, a failure with code E1 and text bad
        // returns status "-1" and message "failure,errorCode:E1,errorMsg:bad", while success
        // returns status "0" and message "success".
        HyptsdkUtils.init(activity, finalAndriodAppId, andriodAppSecurity, andriodEnterpriseSenderCode, environment, new OnResultListener() {
          @Override
          public void onSuccess() {

            Log.e("=====", "registerMotMapManager--onSuccess");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("message", "success");
            hashMap.put("status", "0");
            result.success(hashMap);
          }

          @Override
          public void onFailure(String errorCode, String errorMsg) {

            Log.e("=====", "registerMotMapManager--onFailure--errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("message", "failure,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            hashMap.put("status", "-1");
            result.success(hashMap);
          }
        });
      }
      break;

      case "startLocationWithShippingNoteInfos":
      {
        Log.e("=====", "startLocationWithShippingNoteInfos--call.arguments:" + call.arguments);
        // The arguments must be a list whose elements are maps with string values, one map per
        // shipping note.
        List list = (List)call.arguments;
        HyptsdkUtils.start(activity,getShippingNote(list), new OnResultListener() {
          @Override
          public void onSuccess() {

            Log.e("=====", "startLocationWithShippingNoteInfos--onSuccess");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("message", "success");
            hashMap.put("status", "0");
            result.success(hashMap);
          }

          @Override
          public void onFailure(String errorCode, String errorMsg) {

            Log.e("=====", "startLocationWithShippingNoteInfos--onFailure--errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("message", "failure,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            hashMap.put("status", "-1");
            result.success(hashMap);
          }
        });
      }
      break;
      case "stopLocationWithShippingNoteInfos":
      {
        Log.e("=====", "stopLocationWithShippingNoteInfos--call.arguments:" + call.arguments);
        List list = (List)call.arguments;
        // Stop uses the same argument conversion and the same reply maps as start, so Dart can
        // treat both answers alike.
        HyptsdkUtils.stop(activity,getShippingNote(list), new OnResultListener() {
          @Override
          public void onSuccess() {

            Log.e("=====", "stopLocationWithShippingNoteInfos--onSuccess");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("message", "success");
            hashMap.put("status", "0");
            result.success(hashMap);
          }

          @Override
          public void onFailure(String errorCode, String errorMsg) {

            Log.e("=====", "stopLocationWithShippingNoteInfos--onFailure--errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("message", "failure,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            hashMap.put("status", "-1");
            result.success(hashMap);
          }
        });
      }
      break;
      case "clearLocalStorage":
      {
        Log.e("=====", "clearLocalStorage--android has not this function");
        // Always answers false and never calls the library.
        result.success(false);
      }
      break;
      default:
        result.notImplemented();
        break;
    }
  }

  /**
   * 需要特别注意，这里的字段名都写死了，应该和flutter中集合里面model属性名字的保持一致的
   */
  private ShippingNoteInfo[] getShippingNote(List list) {

    // The array is sized before any entry is parsed. If an entry throws, for example
    // Integer.parseInt on a count of "x", the catch returns the array with that slot and every
    // later slot left null.
    ShippingNoteInfo[] shippingNoteInfos = new ShippingNoteInfo[list.size()];

    try {
      if (list != null && list.size() > 0) {
        ShippingNoteInfo noteInfo;
        for (int i = 0; i < list.size(); i++) {
          noteInfo = new ShippingNoteInfo();
          // Counts arrive as strings and are parsed. An entry with sendCount "3" calls
          // setSendCount(3), while a missing or empty count leaves that setter uncalled.
          HashMap<String,String> noteMap = (HashMap<String,String>)list.get(i);
          String alreadySendCount = noteMap.get("alreadySendCount");
          if (!TextUtils.isEmpty(alreadySendCount)) {
            noteInfo.setAlreadySendCount(Integer.parseInt(alreadySendCount));
          }
          noteInfo.setEndCountrySubdivisionCode(noteMap.get("endCountrySubdivisionCode"));//终点行政区划代码
          String sendCount = noteMap.get("sendCount");
          if (!TextUtils.isEmpty(sendCount)) {
            noteInfo.setSendCount(Integer.parseInt(sendCount));
          }
          noteInfo.setSerialNumber(noteMap.get("serialNumber"));
          noteInfo.setShippingNoteNumber(noteMap.get("shippingNoteNumber")); //运单
          noteInfo.setStartCountrySubdivisionCode(noteMap.get("startCountrySubdivisionCode")); //起点行政区划代码
          shippingNoteInfos[i] = noteInfo;
        }
      }else {Log.e("=====", "解析到的list为空。。。");}
    } catch (Exception e) {
      e.printStackTrace();
    }
    return shippingNoteInfos;
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Removing the handler stops the engine from routing further channel calls to this instance.
    channel.setMethodCallHandler(null);
  }
}
