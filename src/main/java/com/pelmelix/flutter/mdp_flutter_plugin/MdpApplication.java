/*
 * Base Application that starts Flutter's native initialization and then sets up the MDP
 * location-collection SDK. It reads MDP_ENVIRONMENT from the application's manifest meta-data to
 * choose the release or the staging open-API base URL. The SDK is initialized only when the
 * current process name equals the package name, so other processes of the app skip it. A
 * NameNotFoundException while reading the meta-data is printed and initialization is skipped.
 */
package com.pelmelix.flutter.mdp_flutter_plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alct.mdp.MDPLocationCollectionManager;

import io.flutter.view.FlutterMain;

import java.util.List;

public class MdpApplication extends Application {
    private static final String TAG="MdpApplication";
    private String OPEN_API_URL_DEBUG="https://oapi-staging.alct56.com";
    private String OPEN_API_URL_RELEASE="https://oapi.alct56.com";
    @Override
    public void onCreate() {
        super.onCreate();

        // Started before the SDK setup so Flutter's native initialization begins as early as
        // possible in process start-up.
        FlutterMain.startInitialization(this);

        Context context=getApplicationContext();

        try {
            Log.d(TAG,"PackageName:"+getPackageName());
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Only the exact value "release" selects the release URL. Any other value, including
            // "debug" or a missing key (null), selects the staging URL.
            String mdp_environment=appInfo.metaData.getString("MDP_ENVIRONMENT");
            Log.d(TAG,"mdp_environment:"+mdp_environment);

            // getCurrentProcessName returns "" when no match is found, which never equals the
            // package name, so the SDK is not initialized in that case.
            if(context.getPackageName().equals(getCurrentProcessName(context))){
                MDPLocationCollectionManager.initialize(context,"release".equals(mdp_environment) ? OPEN_API_URL_RELEASE : OPEN_API_URL_DEBUG);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the running process whose pid equals this process's pid and returns its name. It
     * returns "" if the list is null, empty or has no match; if several entries matched, the last
     * one would win.
     */
    private static String getCurrentProcessName(Context context){
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is queried again for the loop, so the null and size checks apply
        // to earlier calls, not the list that is iterated.
        if(manager.getRunningAppProcesses()!=null&&manager.getRunningAppProcesses().size()>0){
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        }
        return processName;
    }
}
