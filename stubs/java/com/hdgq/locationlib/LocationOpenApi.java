// Stand-in for the government freight location platform SDK: a small working replacement that
// keeps the platform's state (initialised or not, the running shipping notes) in memory and logs
// each event it records or refuses.
package com.hdgq.locationlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Every listener here is called before the method returns, whereas the real SDK answers after
 * contacting the platform's server.
 */
public class LocationOpenApi {
    private static final String TAG = "LocationOpenApi";
    private static boolean initialized;
    private static final Set<String> running = new HashSet<>();

    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        String error = TextUtils.isEmpty(appId) ? "appId is empty"
                : TextUtils.isEmpty(appSecurity) ? "appSecurity is empty"
                : TextUtils.isEmpty(enterpriseSenderCode) ? "enterpriseSenderCode is empty"
                : "debug".equals(environment) || "release".equals(environment) ? null
                : "environment must be debug or release: " + environment;
        if (error != null) {
            refuse("init", "1001", error, listener);
            return;
        }
        initialized = true;
        Log.i(TAG, "init appId=" + appId + ", enterpriseSenderCode=" + enterpriseSenderCode
                + ", environment=" + environment);
        listener.onSuccess();
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        change("start", true, notes, listener);
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        change("stop", false, notes, listener);
    }

    private static void change(String action, boolean start, ShippingNoteInfo[] notes, OnResultListener listener) {
        if (!initialized) {
            refuse(action, "1002", "not initialised", listener);
            return;
        }
        if (notes == null || notes.length == 0) {
            refuse(action, "1003", "no shipping notes", listener);
            return;
        }
        for (ShippingNoteInfo note : notes) {
            if (note == null || TextUtils.isEmpty(note.getShippingNoteNumber()) || TextUtils.isEmpty(note.getSerialNumber())
                    || TextUtils.isEmpty(note.getStartCountrySubdivisionCode())
                    || TextUtils.isEmpty(note.getEndCountrySubdivisionCode())) {
                refuse(action, "1003", "incomplete shipping note", listener);
                return;
            }
            if (running.contains(key(note)) == start) {
                refuse(action, "1004", key(note) + (start ? " is already running" : " is not running"), listener);
                return;
            }
        }
        for (ShippingNoteInfo note : notes) {
            if (start) {
                running.add(key(note));
            } else {
                running.remove(key(note));
            }
            Log.i(TAG, action + " shippingNote=" + key(note) + ", from=" + note.getStartCountrySubdivisionCode()
                    + ", to=" + note.getEndCountrySubdivisionCode());
        }
        listener.onSuccess();
    }

    private static String key(ShippingNoteInfo note) {
        return note.getShippingNoteNumber() + "/" + note.getSerialNumber();
    }

    private static void refuse(String action, String code, String message, OnResultListener listener) {
        Log.w(TAG, action + " refused: " + code + " " + message);
        listener.onFailure(code, message);
    }
}
