/*
 * Holds the WeChat app id handed to WXAPIFactory for mini-program launches.
 */
package com.example.rongcheng_flutter;

/**
 * @描述 常量类
 **/
public final class Constants {
    public static final String WXAPPID = "null";
}
