/*
 * Drives the account screens under Robolectric: the login and register checks, the profile form,
 * the head-photo chain and permissions, and the Me tab's routing by session. Each test builds its
 * screens, clicks through TestSupport, runs pending work with TestSupport.idle, then reads toasts,
 * started intents, dialogs, logs and preferences. The tests rely on a stored user uSeRaaa1 (小明,
 * 北京, age 25, 单身) whose password is 123456. profile() marks that user logged in by writing the
 * preferences directly instead of going through the login screen.
 */
package com.du;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.du.bean.User;
import com.du.miai.MainFragmentActivity;
import com.du.miai.R;
import com.du.user.FeedBackActivity;
import com.du.user.LoginActivity;
import com.du.user.RegisterActivity;
import com.du.user.SettingActivity;
import com.du.user.UserDataActivity;
import com.du.util.MyApplication;
import com.du.util.SharedPreferencesUtils;
import com.du.util.ToolUtil1;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, profile, the Me tab, permissions, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MainFragmentActivity main;

    @Before
    public void setUp() {
        // A fresh main screen for each test; only the Me tab test uses it, and the others build
        // their own screens.
        main = TestSupport.main();
    }

    /**
     * Reads a text preference, "" when absent, matching StorageUser, which writes "" for null
     * fields.
     */
    private static String pref(String key) {
        return (String) SharedPreferencesUtils.getParam(MyApplication.AppContext, key, "");
    }

    /**
     * Sets the EditText content directly; no key events are sent.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginChecksItsFieldsAndStoresTheUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form reports the user name first, so the name is checked before the password.
        TestSupport.click(login.findViewById(R.id.login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.user_name, "13800000001");
        TestSupport.click(login.findViewById(R.id.login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password for a known number shows a failure toast and leaves the screen open.
        type(login, R.id.password, "654321");
        TestSupport.click(login.findViewById(R.id.login));
        TestSupport.idle();
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // The matching password finishes the screen and stores the session with the user's fields.
        type(login, R.id.password, "123456");
        TestSupport.click(login.findViewById(R.id.login));
        TestSupport.idle();
        assertTrue(login.isFinishing());
        // isLogin is stored as a Boolean, unlike the text keys read through pref.
        assertEquals(true, SharedPreferencesUtils.getParam(login, "isLogin", false));
        assertEquals("uSeRaaa1", pref("userId"));
        assertEquals("小明", pref("nickName"));
        assertEquals("北京", pref("userLocation"));

        // Forgotten password only shows a toast; register opens the register screen.
        TestSupport.click(login.findViewById(R.id.get_back));
        assertEquals("请联系客服QQ", ShadowToast.getTextOfLatestToast());
        TestSupport.click(login.findViewById(R.id.register));
        assertEquals(RegisterActivity.class.getName(), TestSupport.nextStarted(login));
    }

    @Test
    public void registerChecksEachFieldThenSavesLogsInAndOpensTheProfile() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds the phone, password, nick name, confirmation and expected toast, and each
        // row is invalid in exactly one field: a ten-digit phone, an empty password, nick name or
        // confirmation, a five-character password, or a mismatch.
        String[][] cases = {
                {"1380000000", "123456", "新人", "123456", "请输入正确的手机号"},
                {"13900000009", "", "新人", "123456", "请输入密码"},
                {"13900000009", "123456", "", "123456", "请输入昵称"},
                {"13900000009", "123456", "新人", "", "请确认密码"},
                {"13900000009", "12345", "新人", "12345", "请输入六位以上的密码"},
                {"13900000009", "123456", "新人", "123457", "两次密码输入不一致"},
        };
        for (String[] c : cases) {
            type(register, R.id.phone, c[0]);
            type(register, R.id.password1, c[1]);
            type(register, R.id.nick_name, c[2]);
            type(register, R.id.password2, c[3]);
            TestSupport.click(register.findViewById(R.id.register));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Only the confirmation changes after the last row, which leaves 13900000009, 123456 and
        // 新人 typed, so the form is now valid.
        type(register, R.id.password2, "123456");
        TestSupport.click(register.findViewById(R.id.register));
        TestSupport.idle();
        assertEquals(UserDataActivity.class.getName(), TestSupport.nextStarted(register));
        assertTrue(register.isFinishing());
        assertEquals(true, SharedPreferencesUtils.getParam(register, "isLogin", false));
        // The new id is read from the preferences, so registering must store the session as well
        // as save the user.
        User saved = TestSupport.user(pref("userId"));
        assertEquals("新人", saved.getNick_name());
        // A new account starts with user_level "1".
        assertEquals("1", saved.getUser_level());
    }

    /**
     * Fakes a logged-in session for uSeRaaa1 by storing its fields and the flag, then opens the
     * profile screen.
     */
    private static UserDataActivity profile() {
        ToolUtil1.StorageUser(TestSupport.user("uSeRaaa1"), MyApplication.AppContext);
        SharedPreferencesUtils.setParam(MyApplication.AppContext, "isLogin", true);
        return Robolectric.buildActivity(UserDataActivity.class).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStoredUserAndSavesACompleteForm() {
        UserDataActivity data = profile();
        // These values come from the preferences written in profile().
        assertEquals("小明", text(data, R.id.user_name));
        assertEquals("25", text(data, R.id.age));
        assertEquals("单身", text(data, R.id.state));

        TestSupport.click(data.findViewById(R.id.sex));
        // Choices are made in dialogs: girl gives 女 and state3 gives 已婚.
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.girl));
        assertEquals("女", text(data, R.id.sex));
        TestSupport.click(data.findViewById(R.id.state));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.state3));
        assertEquals("已婚", text(data, R.id.state));

        // An empty age blocks saving with a toast.
        type(data, R.id.age, "");
        TestSupport.click(data.findViewById(R.id.update));
        assertEquals("资料不完整", ShadowToast.getTextOfLatestToast());
        type(data, R.id.age, "26");
        TestSupport.click(data.findViewById(R.id.update));
        TestSupport.idle();
        assertTrue(data.isFinishing());
        // The record read back has the edited fields changed and the nick name unchanged.
        User saved = TestSupport.user("uSeRaaa1");
        assertEquals("26", saved.getAge());
        assertEquals("女", saved.getUser_sex());
        assertEquals("已婚", saved.getLove_state());
        assertEquals("小明", saved.getNick_name());

        // A second profile screen built afterwards shows the saved values too.
        UserDataActivity reopened = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertEquals("26", text(reopened, R.id.age));
        assertEquals("女", text(reopened, R.id.sex));
        assertEquals("已婚", text(reopened, R.id.state));
    }

    @Test
    public void headOpensCameraThenCropWithProviderUris() {
        UserDataActivity data = profile();
        TestSupport.click(data.findViewById(R.id.head));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.take_photo));
        // The camera is started for a result with request code 1, REQUEST_CODE_PAIZHAO.
        ShadowActivity.IntentForResult camera = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri is a content uri from the app's provider, not a file uri.
        assertEquals("content://com.du.miai/sdcard/tupian.jpg", photo.toString());

        // Returning the camera intent as an OK result starts the crop, with request code 3, on the
        // same uri.
        shadowOf(data).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(photo, crop.intent.getData());

        TestSupport.click(data.findViewById(R.id.head));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.choice_photo));
        // Choosing from the gallery uses request code 2.
        assertEquals(2, shadowOf(data).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void headAsksThePermissionsAtOnceAndADenialOffersTheSettings() {
        // All three permissions are asked in a single request, in this order.
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        UserDataActivity data = profile();
        TestSupport.click(data.findViewById(R.id.head));
        Dialog choice = ShadowDialog.getLatestDialog();
        ShadowActivity.PermissionsRequest asked = shadowOf(data).getLastRequestedPermission();
        assertArrayEquals(wanted, asked.requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        // When all three are granted, the grant is logged with the count and no new dialog
        // appears, so the choice dialog is still the latest.
        data.onRequestPermissionsResult(asked.requestCode, wanted, new int[]{granted, granted, granted});
        assertTrue(logged("获取权限成功=3"));
        assertSame(choice, ShadowDialog.getLatestDialog());

        // One denial is enough to log a failure and show a dialog whose positive button opens this
        // app's page in the system settings.
        data.onRequestPermissionsResult(asked.requestCode, wanted, new int[]{PackageManager.PERMISSION_DENIED, granted, granted});
        assertTrue(logged("获取权限失败=3"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clears intents queued earlier, so the next intent read is the one started by the button.
        shadowOf(data).clearNextStartedActivities();
        TestSupport.click(((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));
        TestSupport.idle();
        Intent settings = shadowOf(data).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.du.miai", settings.getDataString());

        // Once the permissions are held, tapping the head asks for nothing, so the last request is
        // still the first one.
        shadowOf(data.getApplication()).grantPermissions(wanted);
        TestSupport.click(data.findViewById(R.id.head));
        assertSame(asked, shadowOf(data).getLastRequestedPermission());
    }

    /**
     * Looks for an exact message among the logs Robolectric captured under the tag miai.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("miai")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void meTabOpensLoginOrProfileBySessionAndTheSettingsAndFeedback() {
        // Clicking r4 brings up the Me tab, whose name field is then found from the main screen.
        TestSupport.click(main.findViewById(R.id.r4));
        TestSupport.idle();
        TextView name = (TextView) main.findViewById(R.id.user_name);
        // With no session the name reads 点击登录, and clicking it opens the login screen.
        assertEquals("点击登录", name.getText().toString());
        TestSupport.click(name);
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main));

        // Stores a session for 小明 without going through any screen.
        TestSupport.login("uSeRaaa1", "小明");
        // Back from the login screen, as the main screen is paused and resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestSupport.idle();
        // The resume made MyFragment reread the preferences, so the nick name now shows.
        assertEquals("小明", name.getText().toString());
        TestSupport.click(main.findViewById(R.id.head));
        // While logged in, the head opens the profile; setting and feedback open their own
        // screens.
        assertEquals(UserDataActivity.class.getName(), TestSupport.nextStarted(main));
        TestSupport.click(main.findViewById(R.id.setting));
        assertEquals(SettingActivity.class.getName(), TestSupport.nextStarted(main));
        TestSupport.click(main.findViewById(R.id.feedback));
        assertEquals(FeedBackActivity.class.getName(), TestSupport.nextStarted(main));
    }
}
