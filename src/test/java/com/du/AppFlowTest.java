/*
 * Robolectric checks of the app's top-level flow: the welcome screen's timed hand-off to the main
 * screen, switching between the tab fragments by radio button, and the back-key dialog that ends
 * the app. Each check builds real activities, then drives them with clicks, key events and
 * main-looper time. It reads back the started intents, the hidden state of each fragment and
 * whether each activity is finishing.
 */
package com.du;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.du.fragment.BuyCarFragment;
import com.du.fragment.CommunityFragment;
import com.du.fragment.MyFragment;
import com.du.miai.MainFragmentActivity;
import com.du.miai.R;
import com.du.miai.WelcomeFragmentActivity;
import com.du.user.SettingActivity;
import com.du.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, tabs and exit. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Test
    public void splashOpensMainAfter1500msAndFinishes() {
        // setup() runs create, start and resume, so a delayed task posted during them waits on the
        // paused main looper until time is advanced below.
        WelcomeFragmentActivity welcome = Robolectric.buildActivity(WelcomeFragmentActivity.class).setup().get();
        // 1400 ms stops just short of the hand-off, so nothing has started yet; the next 100 ms
        // brings the total to exactly 1500 ms and lets the delayed task run.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertFalse(welcome.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Unlike the peek above, this call removes the intent from the shadow's queue.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        MainFragmentActivity main = TestSupport.main();
        // r2 is checked when the screen first appears, so the community fragment is the starting
        // tab.
        assertTrue(((RadioButton) main.findViewById(R.id.r2)).isChecked());
        assertShown(main, CommunityFragment.class);
        // Going r3, r4 and then back to r2 checks that each switch hides the fragment shown before
        // it, not only the first one.
        TestSupport.click(main.findViewById(R.id.r3));
        TestSupport.idle();
        assertShown(main, BuyCarFragment.class);
        TestSupport.click(main.findViewById(R.id.r4));
        TestSupport.idle();
        assertShown(main, MyFragment.class);
        TestSupport.click(main.findViewById(R.id.r2));
        TestSupport.idle();
        assertShown(main, CommunityFragment.class);
    }

    /**
     * Asserts that every fragment from com.du.fragment is visible exactly when it is an instance
     * of type, and hidden otherwise; the simple class name is the failure message, so a failure
     * names the fragment.
     */
    private static void assertShown(MainFragmentActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Glide adds a fragment of its own; only the tabs count.
            if (fragment.getClass().getPackage().getName().equals("com.du.fragment"))
                assertEquals(fragment.getClass().getSimpleName(), type.isInstance(fragment), !fragment.isHidden());
        }
    }

    @Test
    public void backAsksFirstAndEnsureFinishesTheRegisteredActivities() {
        MainFragmentActivity main = TestSupport.main();
        // A second activity is registered with MyApplication so that confirming the exit must
        // finish it as well as the main screen.
        SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MyApplication.getInstance().addActivity(other);

        // onKeyDown returning true means the back key was consumed and the screen stays open while
        // the dialog asks.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.click(dialog.findViewById(R.id.cancel));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The second back press shows a new dialog; getLatestDialog returns that one, not the
        // dismissed one.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.ensure));
        assertTrue(other.isFinishing());
        assertTrue(main.isFinishing());
    }
}
