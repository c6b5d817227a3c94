package com.du;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.du.bean.User;

import com.du.miai.MainFragmentActivity;
import com.du.util.MyApplication;
import com.du.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in's data, the main screen, a login, the looper. */
public final class TestSupport {

    /** The main screen as the splash opens it, with the stand-in's sample data loaded. */
    public static MainFragmentActivity main() {
        // Loads the data before the screen is built so its first queries find the sample rows.
        // initialize also clears anything earlier tests saved.
        data();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        return main;
    }

    /** The stand-in's sample data, as the splash loads it. */
    public static void data() {
        Bmob.initialize(MyApplication.AppContext, "YOUR_BMOB_APP_ID");
    }

    public static void idle() {
        // Runs only the tasks that are due now; work posted with a delay, such as a banner turn,
        // stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets only the stored session values. No user row is created, so user() finds none for this
     * id unless the data holds one.
     */
    public static void login(String userId, String nickName) {
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "isLogin", true);
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "userId", userId);
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "nickName", nickName);
    }

    /**
     * A tap on the view. xUtils drops a tap that comes within 300 ms of the last one, by a static
     * time that outlives each test's clock, so that time is cleared first.
     */
    public static void click(View view) {
        try {
            Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, so no instance is passed.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test here rather than letting a tap be dropped unseen.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Lays the screen out again, as the next frame would. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures at the current size. Before the first layout, width and height are 0, so
        // everything is measured to nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself counts, so a matching root is returned. Gives null when nothing in the
        // tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stored user row, as the stand-in returns it. */
    public static User user(String objectId) {
        // A one-slot array so that the anonymous listener can hand the row out.
        final User[] found = new User[1];
        new BmobQuery<User>().getObject(objectId, new QueryListener<User>() {
            @Override
            public void done(User object, BmobException e) {
                found[0] = object;
            }
        });
        // The callback is posted, so found[0] stays null until the looper runs. It is still null
        // when no row has that id.
        idle();
        return found[0];
    }

    public static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so the next call gives the
        // following start or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
