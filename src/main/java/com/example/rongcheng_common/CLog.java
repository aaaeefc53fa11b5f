/*
 * Passes each message unchanged to Android's error-level log under the caller's tag.
 */
package com.example.rongcheng_common;

import android.util.Log;

/**
 * 日志工具
 */
public class CLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
