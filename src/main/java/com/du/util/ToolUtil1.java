/*
 * Copies a user's fields into the preferences through SharedPreferencesUtils so that screens such
 * as MyFragment can show them without a query. It does not set isLogin; callers set that flag
 * themselves.
 */
package com.du.util;

import android.content.Context;

import com.du.bean.User;

public class ToolUtil1 {

    /**
     * Keeps the logged-in user in the preferences under the keys the screens read; a null field is
     * stored as "".
     */
    public static void StorageUser(User user, Context context) {
        SharedPreferencesUtils.setParam(context, "userId", text(user.getObjectId()));
        SharedPreferencesUtils.setParam(context, "nickName", text(user.getNick_name()));
        // The image is checked first because a user without a head image has a null BmobFile; its
        // url may also be null and then becomes "".
        SharedPreferencesUtils.setParam(context, "userHead", user.getUser_image() != null ? text(user.getUser_image().getUrl()) : "");
        SharedPreferencesUtils.setParam(context, "userSex", text(user.getUser_sex()));
        SharedPreferencesUtils.setParam(context, "age", text(user.getAge()));
        SharedPreferencesUtils.setParam(context, "height", text(user.getHeight_weight()));
        SharedPreferencesUtils.setParam(context, "userLocation", text(user.getUser_location()));
        SharedPreferencesUtils.setParam(context, "loveState", text(user.getLove_state()));
    }

    private static String text(String value) {
        return value != null ? value : "";
    }
}
