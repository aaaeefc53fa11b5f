/*
 * Connects a Flutter app to native Android features through a MethodChannel named
 * rongcheng_common. It answers calls that return the OS version, start a face-verification session
 * with RPSDK, open a WeChat mini program, start or stop shipment location reporting through
 * LocationOpenApi, and install an APK. A separate EventChannel forwards push broadcasts to Dart:
 * when Dart starts listening, a static BroadcastReceiver is registered on the activity, and it is
 * unregistered when Dart cancels. Almost every native call uses the Activity captured in
 * onAttachedToActivity. Location calls first check that system location is on and then, on Android
 * M and later, that coarse location is granted, going through PermissionsActivity when it is not.
 */
package com.example.rongcheng_common;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.security.rp.RPSDK;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** RongchengCommonPlugin */
public class RongchengCommonPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware  {
  /**
   * The tag is taken from the runtime class name and is passed to every CLog call in the plugin.
   */
  private String TAG =  getClass().getName();

  //定位
  private static final String[] PERMISSIONS_LOCATION = {
          Manifest.permission.ACCESS_COARSE_LOCATION
  };
  /**
   * This checker is created on the first location call on Android M or later and keeps the
   * activity that was current at that moment; a later reattachment does not replace it.
   */
  private PermissionsChecker permissionsChecker;

  private EventChannel eventChannel;
  /**
   * Both fields are static, so every plugin instance shares them: getInstance builds the receiver
   * once, and each call to it overwrites the sink, so broadcasts go to the most recent listener.
   */
  private static BroadcastReceiver broadcastReceiver;
  private static EventChannel.EventSink eventSink;

  /**
   * push 事件所用的 EventChannel 名称
   */
  private static String CHANNEL = "PushEventChannelPlugin";

  /**
   * The method handler and the event stream handler are registered here, before any activity is
   * attached, so calls that arrive early run with a null activity.
   */
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    //声明flutter调用的方法所对应的methodChannel
    final MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "rongcheng_common");
    //设置处理flutter调用native方法的回调处理
    channel.setMethodCallHandler(this);
    CLog.e(TAG,"初始化成功。。。。onAttachedToEngine");

    eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL);
    //EventChannel注册监听
    eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
      @Override
      public void onListen(Object o, EventChannel.EventSink eventSink) {
        // 将push通知添加到广播接收中
        CLog.e(TAG,"初始化成功。。。。onListen");
        // The receiver is registered against the activity, so Dart must start listening after an
        // activity has been attached.
        addBroad(eventSink);
      }

      @Override
      public void onCancel(Object o) {
        // This unregisters the same static receiver that onListen registered.
        activity.unregisterReceiver(broadcastReceiver);
      }
    });

  }

  private Activity activity;

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
    // The activity is assigned only here and on reattachment; the detach callbacks leave it
    // unchanged.
    activity = activityPluginBinding.getActivity();
    CLog.e(TAG,"初始化成功。。。。");
    if(activity != null){
      CLog.e(TAG,"activity不为空。。。");
    }else{
      CLog.e(TAG,"activity竟然为空。。。。");
    }

  }
  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
    activity = activityPluginBinding.getActivity();
  }
  @Override
  public void onDetachedFromActivity() {

  }
  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }
  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {


  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull final Result result) {
    // Calls are dispatched on the method name, and any name not matched below gets notImplemented.
    if (call.method.equals("getPlatformVersion")) {
      CLog.e(TAG,"获取版本号....");
      // The reply is the fixed prefix followed by the release string, for example "Android0000
      // 13".
      result.success("Android0000 " + android.os.Build.VERSION.RELEASE);
    } else if(call.method.equals("launchAliAuth")){
      CLog.e(TAG,"打开人像识别。。。。");
      try{
        // The token is used as the session id in personalAuth, and the result is answered later
        // from the SDK callback, not in this branch.
        String token = call.argument("token");
        if(activity != null){
          Toast.makeText(activity,"得到的token-"+token,Toast.LENGTH_LONG).show();
        }else{
          CLog.e(TAG,"activity为空。。。。");
        }
        //阿里人脸识别
        personalAuth(token,result);
      }catch (Exception e){
        CLog.e(TAG,"打开人脸识别抛出的异常 - "+e.toString());
        result.error("-1", e.toString(), null);
      }
    } else if(call.method.equals("launchWxMiniProgram")){
      CLog.e(TAG,"微信小程序....");
      try{
        String id = call.argument("id");
        String pagePath = call.argument("path");
        String type = call.argument("type");
        // A missing or blank type becomes "0"; a type that is not numeric makes parseInt below
        // throw, and the catch reports it as error "-1".
        if(type == null || type.trim().isEmpty()){
          type = "0";
        }
        CLog.e(TAG,"type:"+type+"  id:"+id+" pagePath: "+pagePath);
        IWXAPI iwxapi =  WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        req.path = pagePath;////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = Integer.parseInt(type);// 可选打开 开发版，体验版和正式版
        // The reply is the boolean that sendReq returns, which says whether the request was handed
        // to WeChat.
        result.success(iwxapi.sendReq(req));
      }catch (Exception e){
        CLog.e(TAG,"打开微信抛出的异常 - "+e.toString());
        result.error("-1", e.toString(), null);
      }
    } else if(call.method.equals("startLocationWithShippingNoteInfos")||call.method.equals("stopLocationWithShippingNoteInfos")){
      //接收运单信息
      try{
        // System location must be on before permissions are checked; when it is off, the call
        // fails with "请打开定位" and no permission prompt is shown.
        boolean isOpen = isLocationEnabled();
        if(isOpen){
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsChecker == null) {
              permissionsChecker = new PermissionsChecker(activity);
            }
            // The listener is stored in a static field of PermissionsActivity, so a second request
            // made before the first one completes replaces the first callback.
            if (permissionsChecker.lacksPermissions(PERMISSIONS_LOCATION)) {
              //  没有权限
              // 跳转到权限申请界面，并处理权限申请结果
              PermissionsActivity.listener =     //请求权限结果回调
                      new PermissionsActivity.PermessionListener() {
                        @Override
                        public void success() {
                          CLog.e(TAG,"请求权限成功。。。。");
                          // The arguments are read again from the captured call once permission is
                          // granted, and the code then follows the same path as the direct branch
                          // below.
                          List<HashMap<String,String>> ddoOrderInformationListModel = call.argument("shippingNoteInfos");
                          //  订单信息
                          if(ddoOrderInformationListModel!= null){
                            CLog.e(TAG,"接收到的list - "+ddoOrderInformationListModel.toString());
                            // Only the start and stop method names reach this point, so operation
                            // is 0 for start and 1 for stop.
                            int operation = 0;
                            if(!call.method.equals("startLocationWithShippingNoteInfos")){
                              operation = 1;
                            }
                            handleOrderInfo(ddoOrderInformationListModel,operation,result);
                          }else{
                            CLog.e(TAG,"list为空。。。");
                            result.error("-1", "list为空", null);
                          }
                        }

                        @Override
                        public void fail() {
                          CLog.e(TAG,"请求权限失败。。。。");
                          // The "please enable location" toast is shown only when location itself
                          // is off; in either case the call fails with "请求权限失败".
                          boolean isOpen = isLocationEnabled();
                          if(!isOpen){
                            Toast.makeText(RongchengCommonPlugin.this.activity,"请打开定位权限",Toast.LENGTH_LONG).show();
                          }
                          result.error("-1", "请求权限失败", null);
                        }
                      };
              // The method returns here so that the listener above answers the result once
              // PermissionsActivity reports back.
              PermissionsActivity.startActivityForResult(activity, 0, PERMISSIONS_LOCATION);
              return;
            }
          }
          List<HashMap<String,String>> ddoOrderInformationListModel = call.argument("shippingNoteInfos");
          //  订单信息
          if(ddoOrderInformationListModel!= null){
            CLog.e(TAG,"接收到的list - "+ddoOrderInformationListModel.toString());
            int operation = 0;
            if(!call.method.equals("startLocationWithShippingNoteInfos")){
              operation = 1;
            }
            handleOrderInfo(ddoOrderInformationListModel,operation,result);
          }else{
            CLog.e(TAG,"list为空。。。");
            result.error("-1", "list为空", null);
          }
        }else{
          Toast.makeText(activity,"请打开定位",Toast.LENGTH_LONG).show();
          result.error("-1", "请打开定位", null);
        }

      }catch (Exception e){
        CLog.e(TAG,"接收位置抛出的异常 - "+e.toString());
        result.error("-1", e.toString(), null);
      }

    }else if(call.method.equals("installApk")){
      CLog.e(TAG,"安装 apk");
      // The call succeeds with null as soon as the file is handed to Utils.installApk, without
      // waiting for the install to finish.
      String apkPath = call.argument("filePath");
      Utils.installApk(new File(apkPath), activity);
      result.success(null);
    }else{
      result.notImplemented();
    }

  }
  /**
   * 判断定位是否开启，系统验证
   *
   * @return true 已打开 false 未打开
   */
  private boolean isLocationEnabled() {
    // On KitKat and later the LOCATION_MODE setting is read, and a missing setting counts as off;
    // on older versions, any non-empty list of allowed providers counts as on.
    int locationMode = 0;
    String locationProviders;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        return false;
      }
      return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    } else {
      locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      return !TextUtils.isEmpty(locationProviders);
    }
  }
  // 处理订单信息
  private void handleOrderInfo(List<HashMap<String,String>> ddoOrderInformationList,int operation,final Result result){
    // Each map becomes one ShippingNoteInfo, and the array is sent to LocationOpenApi in a single
    // call. The two count fields are parsed only when they are non-empty: "sendCount":"3" sets 3,
    // while "" or a missing key leaves the default. A non-numeric count throws and is reported as
    // error "-1". An empty list fails without calling the SDK.
    try{
      if(ddoOrderInformationList != null && ddoOrderInformationList.size() > 0){
        ShippingNoteInfo[] shippingNoteInfo = new ShippingNoteInfo[ddoOrderInformationList.size()];
        for(int i = 0; i < ddoOrderInformationList.size(); i++){
          ShippingNoteInfo noteInfo = new ShippingNoteInfo();
          HashMap<String,String> ddoOrderInformationModel = ddoOrderInformationList.get(i);
          String alreadySendCount = ddoOrderInformationModel.get("alreadySendCount");
          if(!TextUtils.isEmpty(alreadySendCount)){
            noteInfo.setAlreadySendCount(Integer.parseInt(alreadySendCount));
          }
          noteInfo.setEndCountrySubdivisionCode(ddoOrderInformationModel.get("endCountrySubdivisionCode"));
          String sendCount = ddoOrderInformationModel.get("sendCount");
          if(!TextUtils.isEmpty(sendCount)){
            noteInfo.setSendCount(Integer.parseInt(sendCount));
          }
          noteInfo.setSerialNumber(ddoOrderInformationModel.get("serialNumber"));
          noteInfo.setShippingNoteNumber(ddoOrderInformationModel.get("shippingNoteNumber"));
          noteInfo.setStartCountrySubdivisionCode(ddoOrderInformationModel.get("startCountrySubdivisionCode"));
          shippingNoteInfo[i] = noteInfo;
        }
        // The listener answers the result when the SDK reports back, so this method does not reply
        // on the success path.
        OrderListener orderListener = new OrderListener(RongchengCommonPlugin.this,result);
        if(operation == 0){
          // Operation 0 starts location reporting for these shipments.
          LocationOpenApi.start(activity,shippingNoteInfo,orderListener);

        }
        else if(operation == 1){
          // Operation 1 stops it; any other value would leave the result unanswered, but the
          // caller passes only 0 or 1.
          LocationOpenApi.stop(activity,shippingNoteInfo,orderListener);
        }
      }else{
        CLog.e(TAG,"解析到的list为空。。。");
        result.error("-1", "解析到的list为空", null);
      }
    }catch (Exception e){
      CLog.e(TAG,"解析运单信息抛出的异常 - "+e.toString());
      result.error("-1", e.toString(), null);
    }

  }

  //人脸识别
  public void personalAuth(final String zimId, final Result result){
    // The result is answered in the completion callback with a map of state and errorCode, for
    // example state "0" when audit is the first constant of the SDK's AUDIT enum.
    RPSDK.start(zimId, activity, new RPSDK.RPCompletedListener() {
      @Override
      public void onAuditResult(RPSDK.AUDIT audit,String code) {
        Log.d(TAG, "status:" + RPSDK.AUDIT.AUDIT_PASS);
        Map<String,String> map = new HashMap<>();
        // The state is the enum ordinal, so its meaning depends on the order in which the SDK
        // declares AUDIT.
        map.put("state", String.valueOf(audit.ordinal()));
        map.put("errorCode", code);
        result.success(map);
      }
    });
  }

  // 广播接收器
  private void addBroad(EventChannel.EventSink eventSink) {
    //注册广播接收
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // From Android 13 a receiver must declare whether it is exported, and RECEIVER_NOT_EXPORTED
      // limits delivery to broadcasts sent from within the app.
      activity.registerReceiver(createPushReceiver(eventSink), new IntentFilter(ACTION_VEHICLE_LOCATION_RECEIVED), Context.RECEIVER_NOT_EXPORTED);
    } else {
      activity.registerReceiver(createPushReceiver(eventSink), new IntentFilter(ACTION_VEHICLE_LOCATION_RECEIVED));
    }
  }

  private BroadcastReceiver createPushReceiver(EventChannel.EventSink events) {
    return getInstance(events);
  }


  /**
   * This action is used both in the IntentFilter and as the check in onReceive.
   */
  public static final String ACTION_VEHICLE_LOCATION_RECEIVED = "com.pelmelix.zy.truckbroker.push";
  /**
   * push 的事件类型
   */
  public static final String PUSH_TYPE_CONTENT = "pushContent"; // push推送
  public static final String PUSH_TYPE_TOKEN = "pushToken";      // deviceToken

  /**
   * This receiver only logs each broadcast it receives.
   */
  public  class MyBroadcastReceiver extends BroadcastReceiver {
    //广播接收器
    @Override
    public void onReceive(Context context, Intent intent) {
      Log.i("syx","接收到了广播，可在此做处理");
    }
  }

  /**
   * The sink is replaced on every call, even when the receiver already exists. The receiver is
   * created with a double null check inside a lock on BroadcastReceiver.class, so only one
   * instance is built.
   */
  public static BroadcastReceiver getInstance(final EventChannel.EventSink events) {
    eventSink = events;
    if (broadcastReceiver == null) {
      synchronized (BroadcastReceiver.class) {
        if (broadcastReceiver == null) {
          broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              CLog.e("9999999999","初始化成功。。。。BroadcastReceiver");
              // Every matching broadcast carries eventType. "pushContent" adds sound and message,
              // "pushToken" adds deviceToken, and any other type sends eventType alone.
              if (ACTION_VEHICLE_LOCATION_RECEIVED.equals(intent.getAction())) {

                String eventType = intent.getStringExtra("eventType");

                Map<String, String> map = new HashMap<>();
                map.put("eventType", eventType);
                if (PUSH_TYPE_CONTENT.equals(eventType)) {
                  //  push消息
                  String sound = intent.getStringExtra("sound");
                  String message = intent.getStringExtra("message");
                  map.put("sound", sound);
                  map.put("message", message);
                }
                if (PUSH_TYPE_TOKEN.equals(eventType)){
                  //  device
                  String deviceToken = intent.getStringExtra("deviceToken");
                  map.put("deviceToken", deviceToken);
                }
                // The event goes to whichever sink getInstance stored most recently, not to the
                // sink that was current when the receiver was created.
                eventSink.success(map);
              }
            }
          };
        }
      }
    }
    return broadcastReceiver;
  }

  /**
   * The plugin is held through a WeakReference, so if the plugin has been collected by the time
   * the SDK calls back, no reply is sent.
   */
  static class OrderListener implements OnResultListener {

    private String TAG = "OrderListener";
    WeakReference<RongchengCommonPlugin> weakReference;

    private Result result;

    public OrderListener(RongchengCommonPlugin rongchengCommonPlugin, Result result) {
      weakReference = new WeakReference<>(rongchengCommonPlugin);
      this.result = result;
    }

    @Override
    public void onSuccess() {
      CLog.e(TAG,"处理订单信息成功。。。。、");
      RongchengCommonPlugin rongchengCommonPlugin = weakReference.get();
      if (rongchengCommonPlugin != null) {
        Map<String,String> map = new HashMap<>();
        // Success and failure both reply through result.success: status "0" means success, and on
        // failure status carries the SDK code.
        map.put("status","0");
        result.success(map);
        if(rongchengCommonPlugin.activity != null){
          Toast.makeText(rongchengCommonPlugin.activity,"订单信息上传成功",Toast.LENGTH_LONG).show();
        }
      }
    }

    @Override
    public void onFailure(String code, String msg) {
      RongchengCommonPlugin rongchengCommonPlugin = weakReference.get();
      if (rongchengCommonPlugin != null) {
        Map<String,String> map = new HashMap<>();
        CLog.e(TAG,"处理订单信息失败。。。。"+code+",,,,"+msg);
        // status and errorCode hold the same SDK code, and errorMsg holds its message.
        map.put("status",code);
        map.put("errorCode",code);
        map.put("errorMsg",msg);
        result.success(map);
        if(rongchengCommonPlugin.activity != null){
          Toast.makeText(rongchengCommonPlugin.activity,"订单信息上传失败 - "+code+"--"+msg,Toast.LENGTH_LONG).show();
        }
      }
    }
  }
}
