/*
 * One Robolectric run through writing a new post, with native graphics so that bitmaps are really
 * encoded and decoded. It picks a category from a dialog, feeds image paths back as the image
 * selector's result, fills in the title and content, and submits. It then queries the saved
 * ArticleList through Bmob and checks its fields, the uploaded image files, the points added and
 * that the picked source files were left untouched.
 */
package com.du;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.du.bean.ArticleList;
import com.du.miai.R;
import com.du.posts.SendPostsActivity;
import com.du.util.MyApplication;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New post; real image coding for the picked files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPostsTest {

    /**
     * Writes a blank 40×40 ARGB_8888 bitmap as a PNG into the app's files folder and returns its
     * path.
     */
    private static String image(String name) throws Exception {
        File file = new File(MyApplication.AppContext.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void newPostUploadsItsImagesAddsPointsAndWaitsForCheck() throws Exception {
        // Data and login are set before the activity is built, so the screen starts with user
        // uSeRccc3 logged in.
        TestSupport.data();
        TestSupport.login("uSeRccc3", "阿强");
        SendPostsActivity send = Robolectric.buildActivity(SendPostsActivity.class).setup().get();

        TestSupport.click(send.findViewById(R.id.assortment));
        // The state3 choice in the category dialog sets the label shown here and, on save, board
        // "WBQSlll7".
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.state3));
        assertEquals("恋爱技巧", ((TextView) send.findViewById(R.id.assortmentTv)).getText().toString());

        TestSupport.click(send.findViewById(R.id.img2));
        ShadowActivity.IntentForResult picker = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(ImagesSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The selector is opened with a limit of five images.
        assertEquals(5, picker.intent.getIntExtra("selector_max_image_number", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image("a.png"));
        picked.add(image("b.png"));
        File unreadable = new File(MyApplication.AppContext.getFilesDir(), "c.png");
        // This file holds plain text, so decoding it as an image fails; it is still passed on as a
        // picked image.
        Files.write(unreadable.toPath(), "no image".getBytes());
        picked.add(unreadable.getPath());
        // A snapshot of the first file's bytes, used to prove that processing did not rewrite it.
        byte[] original = Files.readAllBytes(new File(picked.get(0)).toPath());
        // Delivers the picked paths under "selector_results" as the picker's OK result, which
        // fills img1 and img2.
        shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        assertNotNull(((ImageView) send.findViewById(R.id.img1)).getDrawable());
        assertNotNull(((ImageView) send.findViewById(R.id.img2)).getDrawable());
        // The compressed copies go to the cache; the picked files stay as they were, unreadable ones too.
        assertArrayEquals(original, Files.readAllBytes(new File(picked.get(0)).toPath()));
        assertEquals("no image", new String(Files.readAllBytes(unreadable.toPath())));

        ((EditText) send.findViewById(R.id.post_title)).setText("新帖子");
        ((EditText) send.findViewById(R.id.post_content)).setText("内容");
        TestSupport.click(send.findViewById(R.id.posts_submit123));
        // A progress dialog stays up until the upload and save callbacks run during the idle.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.idle();

        assertEquals("审核中 ❤ +10", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        assertEquals("11", TestSupport.user("uSeRccc3").getUser_level());
        final List<ArticleList> saved = new ArrayList<>();
        BmobQuery<ArticleList> query = new BmobQuery<ArticleList>();
        query.addWhereEqualTo("posts_title", "新帖子");
        query.findObjects(new FindListener<ArticleList>() {
            @Override
            public void done(List<ArticleList> list, BmobException e) {
                saved.addAll(list);
            }
        });
        TestSupport.idle();
        ArticleList post = saved.get(0);
        assertEquals("内容", post.getPost_content());
        assertEquals("uSeRccc3", post.getAuthor().getObjectId());
        assertEquals("WBQSlll7", post.getAid().getObjectId());
        assertEquals("0", post.getIs_check());
        assertEquals("0", post.getReplyNumber());
        // The upload URL is read back as a local file path. Its first two bytes, 0xFF 0xD8, are
        // the JPEG start marker, so the PNG was re-encoded before upload.
        byte[] uploaded = Files.readAllBytes(new File(android.net.Uri.parse(post.getPosts_image1().getUrl()).getPath()).toPath());
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
        assertTrue(new File(android.net.Uri.parse(post.getPosts_image2().getUrl()).getPath()).isFile());
        // All three picked files produce an upload, the unreadable one included; image4 stays null
        // because only three were picked.
        assertNotNull(post.getPosts_image3());
        assertNull(post.getPosts_image4());
    }
}
