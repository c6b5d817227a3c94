/*
 * Resolves the launcher activity of com.du.miai through the package manager, builds it under
 * Robolectric and moves the main looper's clock on 1600 ms so that work the splash posted within
 * that span runs. The intent the splash started is then built as the next screen and given 100 ms
 * more. Its view tree is printed through print, which walks it depth first.
 */
package com.du;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.du.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's driver (not part of the test run): Robolectric plays the host, starts the
 * launcher activity of the manifest, lets the splash pass and prints the screen that then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.du.miai");
        // get(0) takes the first match and throws when the manifest declares no launcher activity
        // in that package.
        ResolveInfo launcher = MyApplication.AppContext.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(first, launch).setup().get();
        System.out.println("Started " + first.getSimpleName());
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // Pops the oldest intent the splash started, or gives null if it started none within the
        // 1600 ms.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is taken from the intent's component, so the splash must start its successor
        // with an explicit intent.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        System.out.println("Now showing " + shown.getClass().getSimpleName() + (splash.isFinishing() ? " (splash finished)" : ""));
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also needs every ancestor to be visible, so text in hidden branches is left out,
        // as are empty texts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
