package com.du.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one private preferences file. The runtime class of the value picks the typed
 * put or get, so a key must be read with a default of the same type it was stored as.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data_qupa";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法（putXxxx）
     *
     * @param context 上下文
     * @param key     传入键属性
     * @param object  传入值属性
     */
    public static void setParam(Context context, String key, Object object) {


        // A null object throws NullPointerException here. Types other than the five below are not
        // stored, but commit still runs.
        String type = object.getClass().getSimpleName();         // 获取值的类型
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();               // 按类型存值
        if ("String".equals(type)) {
            editor.putString(key, (String) object);                  // 如果类型为 String 就存储 String 类型
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);                  // 存储 int 类型
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);                // 存储 Boolean 类型
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);                  // 存储 float 类型
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);                    // 存储 long 类型
        }
        // commit writes synchronously and returns whether it succeeded. That result is ignored
        // here.
        editor.commit();                                            // 提交保存的数据

    }

    /**
     * 取值操作，根据传递的默认值 object 的类型，调用相关类型的取值方法（getXxxx）
     *
     * @param context       上下文
     * @param key           键属性
     * @param defaultObject 值属性 Object 类型
     */
    public static Object getParam(Context context, String key, Object defaultObject) {

        // defaultObject must be non-null. An unsupported type returns null, and reading a key with
        // a type other than the stored one throws ClassCastException.
        String type = defaultObject.getClass().getSimpleName();  //获取类型
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);

        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);

        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);

        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);

        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);

        }
        return null;
    }

}
