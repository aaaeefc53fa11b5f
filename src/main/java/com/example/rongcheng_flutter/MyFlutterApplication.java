/*
 * Application class whose onCreate first runs the MdpApplication setup. It then applies an empty
 * StrictMode VM policy, stores itself in a static field, initializes RPSDK and starts a keep-alive
 * foreground service through KeepLive in energy mode. The service shows a fixed notification. The
 * notification click listener and the service's working and stop callbacks are all empty.
 * registerWith registers nothing.
 */
package com.example.rongcheng_flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import com.alibaba.security.rp.RPSDK;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.pelmelix.flutter.mdp_flutter_plugin.MdpApplication;

import io.flutter.plugin.common.PluginRegistry;

public class MyFlutterApplication extends MdpApplication implements PluginRegistry.PluginRegistrantCallback {
    /**
     * 应用实例
     */
    public static MyFlutterApplication sInstance;
    private static final String TAG="MyFlutterApplication";


    @Override
    public void onCreate() {
        // Runs MdpApplication.onCreate first, so Flutter initialization and the
        // location-collection SDK setup happen before anything below.
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A VmPolicy builder with no detections enabled replaces any VM policy set earlier, so
            // no VM violations are checked from here on. This is applied only on API 24 (N) and
            // above.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // Set once in onCreate and never cleared, so it is null only before onCreate has run.
        sInstance = this;

        //阿里人脸识别SDK
        RPSDK.initialize(this);
        //注册并启动保活组件
        initLocationData();
    }

    /**
     *  注册并启动保活组件
     */
    private void initLocationData(){
        //1. 设置前台服务常驻通知
        ForegroundNotification foregroundNotification = new ForegroundNotification("测试", "描述", R.mipmap.app_icon, new ForegroundNotificationClickListener() {
            // Tapping the foreground notification does nothing here.
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {

            }
        });
        //2. 启动保活服务
        KeepLive.startWork(this, KeepLive.RunMode.ENERGY, foregroundNotification, new KeepLiveService() {
            /**
             * 运行中
             * 由于服务可能会多次自动启动，该方法可能重复调用
             */
            @Override
            public void onWorking() {
            }

            /**
             * 服务终止
             * 由于服务可能会被多次终止，该方法可能重复调用
             */
            @Override
            public void onStop() {
            }
        });
    }

    /**
     * Left empty, so no plugins are registered through this callback.
     */
    @Override
    public void registerWith(PluginRegistry registry) {
    }

}
