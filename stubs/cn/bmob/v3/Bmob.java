/*
 * Stand-in for the Bmob Android SDK, which is not served here and whose cloud can't be reached.
 * It keeps the tables in this process: each bean class is a table, each row a stored copy.
 * initialize loads the sample rows of data.json beside this file.
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobFile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class Bmob {
    private static final Map<Class<?>, List<BmobObject>> TABLES = new HashMap<>();
    private static Context context;

    /**
     * The real SDK uses appId to reach that app's cloud tables. This stub ignores it, empties
     * every in-process table and refills them from data.json, so each call drops all rows saved
     * before it.
     */
    public static void initialize(Context ctx, String appId) {
        context = ctx.getApplicationContext();
        TABLES.clear();
        try (InputStream in = Bmob.class.getResourceAsStream("data.json")) {
            JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                Class<?> type = Class.forName(name);
                JSONArray rows = data.getJSONArray(name);
                for (int i = 0; i < rows.length(); i++) {
                    BmobObject row = (BmobObject) type.newInstance();
                    JSONObject values = rows.getJSONObject(i);
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Field field = field(type, key);
                        // Every value is set as its string form, so data.json can fill only
                        // String, BmobFile and pointer fields, unlike the real SDK's typed
                        // columns. Any other field type makes field.set throw, and initialize
                        // fails.
                        String value = values.getString(key);
                        if (field.getType() == BmobFile.class) {
                            BmobFile file = new BmobFile();
                            file.setUrl(value);
                            field.set(row, file);
                        } else if (BmobObject.class.isAssignableFrom(field.getType())) {
                            field.set(row, ref(field.getType(), value));
                        } else {
                            field.set(row, value);
                        }
                    }
                    table(type).add(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bmob stand-in: bad data.json", e);
        }
    }

    public static Context getApplicationContext() {
        return context;
    }

    /** Runs a callback later on the main looper, as the SDK's callbacks come. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static List<BmobObject> table(Class<?> type) {
        List<BmobObject> rows = TABLES.get(type);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(type, rows);
        }
        return rows;
    }

    static BmobObject find(Class<?> type, String objectId) {
        for (BmobObject row : table(type)) {
            if (row.getObjectId().equals(objectId)) {
                return row;
            }
        }
        return null;
    }

    /** The table a listener stands for: its type argument, as in new FindListener<ArticleList>(){}. */
    static Class<?> tableOf(Object listener) {
        return (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A pointer to a row: an object of the row's class holding only its objectId. */
    static BmobObject ref(Class<?> type, String objectId) {
        try {
            BmobObject pointer = (BmobObject) type.newInstance();
            pointer.setObjectId(objectId);
            return pointer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named field of the class or its supers, or null when the class lacks it. */
    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        return null;
    }

    /** The row fields of a bean, without BmobObject's own. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != BmobObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object get(Object row, Field field) {
        try {
            return field == null ? null : field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object row, Field field, Object value) {
        try {
            field.set(row, value instanceof BmobObject ? ref(field.getType(), ((BmobObject) value).getObjectId()) : value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
