package com.du;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.bmob.v3.Bmob;

import com.du.miai.MainFragmentActivity;
import com.du.util.MyApplication;
import com.du.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in's data, the main screen, a login, the looper. */
public final class TestSupport {

    /** The main screen as the splash opens it, with the stand-in's sample data loaded. */
    public static MainFragmentActivity main() {
        Bmob.initialize(MyApplication.AppContext, "YOUR_BMOB_APP_ID");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void login(String userId, String nickName) {
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "isLogin", true);
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "userId", userId);
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "nickName", nickName);
    }

    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
