/*
 * Gathers small static helpers: a phone-number check, the version name, the status-bar height, a
 * relative-time label and a points-to-level mapping. They share no state.
 */
package com.du.util;

import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so "13800000001" passes and the ten-digit
        // "1380000000" fails; a null argument throws.
        return mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * versionName of the manifest, "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 状态栏高度（像素），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, hence the check for a positive
        // id.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Writes how long ago createdAt ("yyyy-MM-dd HH:mm:ss") was: 刚刚, N分钟前, N小时前, N天前 within
     * 30 days, else the date. Returns 0 within the last 24 hours, else 1.
     */
    public static int timedif(String createdAt, TextView textView) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
        } catch (ParseException e) {
            textView.setText(createdAt);
            return 1;
        }
        // Whole minutes, rounded down. A date in the future gives a negative count and shows 刚刚.
        // Example: 90 minutes gives "1小时前" and returns 0; 2000 minutes gives "1天前" and returns 1.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            textView.setText("刚刚");
        } else if (minutes < 60) {
            textView.setText(minutes + "分钟前");
        } else if (minutes < 24 * 60) {
            textView.setText(minutes / 60 + "小时前");
        } else if (minutes < 30 * 24 * 60) {
            textView.setText(minutes / (24 * 60) + "天前");
            return 1;
        } else {
            // The first ten characters, which are the yyyy-MM-dd part of the expected form.
            textView.setText(createdAt.substring(0, 10));
            return 1;
        }
        return 0;
    }

    /**
     * 等级：每100积分升一级，0到10级
     */
    public static int level(String points) {
        // Example: "250" gives 2, "1500" is capped at 10, and "-150" floors to 0. Text that is not
        // a number throws NumberFormatException.
        return Math.max(0, Math.min(10, Integer.parseInt(points) / 100));
    }
}
