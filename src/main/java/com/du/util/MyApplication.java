/*
 * Holds process-wide state set up in onCreate: the application instance, its context and xUtils
 * initialised for injection. Activities register through addActivity so that exit can finish them
 * together.
 */
package com.du.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

/**
 * Sets up xUtils for x.view().inject and keeps the activities that exit() closes.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs; the tests read preferences through it.
     */
    public static Context AppContext;
    private static MyApplication instance;
    private List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext = getApplicationContext();
        x.Ext.init(this);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //关闭所有登记的Activity
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after finishing, so a later exit does not touch the finished activities again.
        activityList.clear();
    }
}
