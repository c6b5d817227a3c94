/*
 * Robolectric checks of the settings screen, the points rules page, the feedback form and
 * DataCleanManager's cache-size text. Each check starts from fresh data and an emptied cache. It
 * then creates files of exact sizes in the cache folders and reads back the size text, toasts,
 * started intents and saved FeedBack rows.
 */
package com.du;

import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.du.bean.FeedBack;
import com.du.miai.R;
import com.du.user.FeedBackActivity;
import com.du.user.IntegralActivity;
import com.du.user.SettingActivity;
import com.du.util.DataCleanManager;
import com.du.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings and points page, feedback, and the cache size format. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // The cache is cleared here, so every check starts from the "0K" state that settings shows
        // for an empty cache.
        TestSupport.data();
        DataCleanManager.clearAllCache(MyApplication.AppContext);
    }

    /**
     * setLength creates the file at exactly size bytes without writing its content, creating the
     * parent folders first.
     */
    private static void file(File dir, String name, long size) throws Exception {
        dir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, name), "rw")) {
            file.setLength(size);
        }
    }

    private static String cache(SettingActivity setting) {
        return ((TextView) setting.findViewById(R.id.cache)).getText().toString();
    }

    @Test
    public void settingsShowVersionAndCacheAndClearIt() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) setting.findViewById(R.id.version)).getText().toString());
        // With nothing cached, the size reads "0K" and clearing only reports that there is nothing
        // to clear.
        assertEquals("0K", cache(setting));
        TestSupport.click(setting.findViewById(R.id.cacheR));
        assertEquals("没有缓存需要清理", ShadowToast.getTextOfLatestToast());

        // 12636 bytes is 12636 / 1024 = 12.3398 KB, which rounds to the "12.34KB" shown.
        file(new File(setting.getCacheDir(), "img"), "a", 12636);
        // The activity is rebuilt because the size text is read when the screen is set up, not
        // updated by the new file.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("12.34KB", cache(setting));
        TestSupport.click(setting.findViewById(R.id.cacheR));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", cache(setting));
        // Clearing removes the img subfolder as well, leaving the cache folder itself empty.
        assertEquals(0, setting.getCacheDir().list().length);

        TestSupport.click(setting.findViewById(R.id.integral));
        assertEquals(IntegralActivity.class.getName(), TestSupport.nextStarted(setting));
        IntegralActivity integral = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The rules text is gathered from every TextView on the page, so the check holds wherever
        // each rule sits in the layout.
        String rules = texts(integral.getWindow().getDecorView());
        assertTrue(rules, rules.contains("+10") && rules.contains("+5") && rules.contains("每 100 积分升一级"));
    }

    /**
     * Depth first, joins the text of the view, if it is a TextView, with the texts of all its
     * children in order.
     */
    private static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void cacheSizeCountsBothFoldersInTheLargestUnit() throws Exception {
        android.content.Context c = MyApplication.AppContext;
        file(c.getCacheDir(), "a", 500);
        // 500 + 1257791 = 1258291 bytes, just under 1.2 × 1048576 = 1258291.2. "1.2MB" therefore
        // shows that both folders are summed and that the value is rounded, since truncating to
        // two places would give 1.19.
        file(c.getExternalCacheDir(), "b", 1258291 - 500);
        assertEquals("1.2MB", DataCleanManager.getTotalCacheSize(c));
    }

    @Test
    public void feedbackNeedsTextThenSavesIt() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty opinion only shows the prompt toast; the activity stays open and nothing is
        // saved.
        TestSupport.click(feedback.findViewById(R.id.submit));
        assertEquals("请输入您的建议。", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.opinion)).setText("希望增加私信");
        TestSupport.click(feedback.findViewById(R.id.submit));
        TestSupport.idle();
        assertEquals("插入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        final List<FeedBack> saved = new ArrayList<>();
        // The query has no filter; because setUp reloaded the data, the first FeedBack row is
        // expected to be the one just sent.
        new BmobQuery<FeedBack>().findObjects(new FindListener<FeedBack>() {
            @Override
            public void done(List<FeedBack> list, BmobException e) {
                saved.addAll(list);
            }
        });
        TestSupport.idle();
        assertEquals("希望增加私信", saved.get(0).getOpinion());
    }
}
