/*
 * Lets a user write a post with a title, a body, a category and up to five pictures, then passes
 * them to HttpManager for upload. Tapping the category row opens a dialog of seven choices, and
 * each choice sets the label and the post_state code. Tapping any picture slot opens a multi-image
 * picker seeded with the current selection. onActivityResult turns the returned paths into
 * file1..file5, writing JPEG copies to the cache directory unless post_state holds the seventh
 * category's code, and shows them in image1..image5. Submitting uploads those files' paths with
 * the form fields, and the handler closes the screen when message 2 comes back.
 */
package com.du.posts;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.HttpManager;
import com.du.util.SharedPreferencesUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SendPostsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_posts;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("发帖");
        // Makes visible the posts_submit123 view, whose click starts the upload.
        postsSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Read once when the screen sets up, with an empty string as the fallback when nothing is
        // stored; the value goes straight into the upload call.
        userId = (String) SharedPreferencesUtils.getParam(this, "userId", "");
    }

    /**
     * xUtils routes clicks on these seven views here; the five picture slots all do the same
     * thing, so the slot tapped does not decide where a picture lands.
     */
    @Event({R.id.assortment, R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.posts_submit123})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.assortment:
                // The dialog layout is inflated with no parent and rebuilt on each tap, so a fresh
                // set of listeners is wired every time the row is opened.
                View inflate = LayoutInflater.from(this).inflate(R.layout.post_choice, null);
                final Dialog dialogF = new Dialog(this, R.style.alert_dialog2);
                dialogF.setContentView(inflate);
                dialogF.show();
                TextView state1 = inflate.findViewById(R.id.state1);
                TextView state2 = inflate.findViewById(R.id.state2);
                TextView state3 = inflate.findViewById(R.id.state3);
                TextView state4 = inflate.findViewById(R.id.state4);
                TextView state5 = inflate.findViewById(R.id.state5);
                TextView state6 = inflate.findViewById(R.id.state6);
                TextView state7 = inflate.findViewById(R.id.state7);
                // Array index maps one-to-one to the switch below: index 0, the first row, gets
                // the first label and code, and index 6 the last.
                TextView[] tvlist = {state1, state2, state3, state4, state5, state6, state7};
                for (int i = 0; i < tvlist.length; i++) {
                    // The index is copied into a final local so each anonymous listener captures
                    // its own value; for example, the listener on state4 sees 3.
                    final int finalI = i;
                    tvlist[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogF.dismiss();
                            switch (finalI) {
                                case 0:
                                    assortmentTv.setText(R.string.post_state1);
                                    // post_state is the category code sent with the upload and is
                                    // also tested in onActivityResult; the field starts at this
                                    // same first code.
                                    post_state = "q5HDEEER";
                                    break;
                                case 1:
                                    post_state = "t8UCKKKQ";
                                    assortmentTv.setText(R.string.post_state2);
                                    break;
                                case 2:
                                    post_state = "WBQSlll7";
                                    assortmentTv.setText(R.string.post_state3);
                                    break;
                                case 3:
                                    post_state = "ksdaDDD0";
                                    assortmentTv.setText(R.string.post_state4);
                                    break;
                                case 4:
                                    post_state = "1jO9ddd2";
                                    assortmentTv.setText(R.string.post_state5);
                                    break;
                                case 5:
                                    post_state = "Jzk7000z";
                                    assortmentTv.setText(R.string.post_state6);
                                    break;
                                case 6:
                                    // onActivityResult compares against this seventh code to skip
                                    // compression, so pictures picked while it is selected are
                                    // sent as the original files.
                                    post_state = "0FSt3334";
                                    assortmentTv.setText(R.string.post_state7);
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.img1:
                // Every slot opens the same picker, and the whole selection is replaced when it
                // returns.
                selectImg();
                break;
            case R.id.img2:
                selectImg();
                break;
            case R.id.img3:
                selectImg();
                break;
            case R.id.img4:
                selectImg();
                break;
            case R.id.img5:
                selectImg();
                break;
            case R.id.posts_submit123:
                // Kept in a field so the handler can dismiss it; it can be closed by back or by a
                // touch outside.
                dialog = new LoadingDailog.Builder(this).
                        setMessage("提交中...").setCancelable(true).setCancelOutside(true).create();
                dialog.show();
                // The files shown, which are the compressed copies unless the board takes originals.
                File[] files = {file1, file2, file3, file4, file5};
                // One path per selected image: with three images picked, paths has length 3 and
                // takes file1..file3, and with none picked an empty array is passed.
                String[] paths = new String[mResults.size()];
                for (int i = 0; i < paths.length; i++) {
                    paths[i] = files[i].getPath();
                }
                // The handler is passed along so results come back through handleMessage;
                // post_state is whatever the category dialog last set, or the starting code.
                HttpManager.uploadFiles(paths, handler, userId, post_title.getText().toString(), post_content.getText().toString(), post_state);
                break;
        }
    }

    /**
     * Launches the picker; its result arrives in onActivityResult under REQUEST_CODE.
     */
    private void selectImg() {
        // start multiple photos selector
        Intent intent = new Intent(SendPostsActivity.this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 5);
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 10000);
        // show camera or not
        intent.putExtra("selector_show_camera", false);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
        // start the selector
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Files used on submit, one per slot; a slot past the current selection keeps whatever an
     * earlier pick set, or null.
     */
    File file1, file2, file3, file4, file5;

    /**
     * Only a successful result for REQUEST_CODE is handled; a cancelled pick leaves mResults and
     * the files as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           /* 接收选择的图片 */
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // get selected images from selector
                mResults = data.getStringArrayListExtra("selector_results");
                // The builder only feeds a debug log line with the count.
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("Totally %d images selected:", mResults.size())).append("\n");
                Log.d(TAG, "结果" + sb.toString());
                // Position i fills slot i+1: with paths [a, b], file1 comes from a and file2 from
                // b; cases exist only for 0 to 4, matching the five-image cap.
                for (int i = 0; i < mResults.size(); i++) {
                    switch (i) {
                        case 0:
                            file1 = new File(mResults.get(0));
                            // post_state is read at pick time, so changing the category afterwards
                            // neither makes nor drops the cached copies; the same test repeats for
                            // each slot.
                            if (post_state.equals("0FSt3334")) {
                                image1.setImageURI(Uri.fromFile(file1));
                            } else {
                                // The cache name is the slot number followed by the source file
                                // name, so photo.jpg in slot 1 becomes 1photo.jpg in the cache
                                // directory; the same name in another slot gets a different
                                // prefix, while re-picking it into slot 1 overwrites that copy.
                                file1 = compress(mResults.get(0), new File(getCacheDir(), "1" + file1.getName()));
                                image1.setImageURI(Uri.fromFile(file1));
                            }
                            break;
                        case 1:
                            file2 = new File(mResults.get(1));
                            if (post_state.equals("0FSt3334")) {
                                image2.setImageURI(Uri.fromFile(file2));
                            } else {
                                file2 = compress(mResults.get(1), new File(getCacheDir(), "2" + file2.getName()));
                                image2.setImageURI(Uri.fromFile(file2));
                            }
                            break;
                        case 2:
                            file3 = new File(mResults.get(2));
                            if (post_state.equals("0FSt3334")) {
                                image3.setImageURI(Uri.fromFile(file3));
                            } else {
                                file3 = compress(mResults.get(2), new File(getCacheDir(), "3" + file3.getName()));
                                image3.setImageURI(Uri.fromFile(file3));
                            }
                            break;
                        case 3:
                            file4 = new File(mResults.get(3));
                            if (post_state.equals("0FSt3334")) {
                                image4.setImageURI(Uri.fromFile(file4));
                            } else {
                                file4 = compress(mResults.get(3), new File(getCacheDir(), "4" + file4.getName()));
                                image4.setImageURI(Uri.fromFile(file4));
                            }
                            break;
                        case 4:
                            file5 = new File(mResults.get(4));
                            if (post_state.equals("0FSt3334")) {
                                image5.setImageURI(Uri.fromFile(file5));
                            } else {
                                file5 = compress(mResults.get(4), new File(getCacheDir(), "5" + file5.getName()));
                                image5.setImageURI(Uri.fromFile(file5));
                            }
                            break;
                    }
                }
            }
        }
        // Passed on to the base class after handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Writes a compressed copy of the image at path to file; the original is used when that fails. */
    private File compress(String path, File file) {
        //压缩图片
        try {
            //读取图片文件
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // decodeFile returns null when it cannot read the path as an image, and the original
            // path is then used unchanged.
            if (bitmap == null) {
                return new File(path);
            }
            // Opening the stream replaces any earlier file at the target; the bitmap is then
            // written as JPEG at quality 60, whatever its source format.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            //压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bufferedOutputStream);
            //清除缓存
            bufferedOutputStream.flush();
            //关闭缓存
            bufferedOutputStream.close();
            return file;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception, such as a failed open or write; any partly written
        // target stays in the cache.
        return new File(path);
    }

    /**
     * Paths from the picker, also handed back to it as the initial selection so that reopening
     * shows what is already chosen.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * Request code that ties the picker launch to its result.
     */
    private static final int REQUEST_CODE = 123;
    /**
     * Filled in initData and sent with the upload as the poster's id.
     */
    private String userId = "";
    /**
     * Five preview slots, each shown from the matching fileN.
     */
    @ViewInject(R.id.img1)
    ImageView image1;
    @ViewInject(R.id.img2)
    ImageView image2;
    @ViewInject(R.id.img3)
    ImageView image3;
    @ViewInject(R.id.img4)
    ImageView image4;
    @ViewInject(R.id.img5)
    ImageView image5;
    @ViewInject(R.id.post_content)
    EditText post_content;
    @ViewInject(R.id.post_title)
    EditText post_title;
    @ViewInject(R.id.posts_submit123)
    TextView postsSubmit;
    @ViewInject(R.id.assortmentTv)
    TextView assortmentTv;
    /**
     * Category code for the upload; it starts at the same code as the first dialog choice.
     */
    private String post_state = "q5HDEEER";
    /**
     * Created on each submit and dismissed by the handler.
     */
    private LoadingDailog dialog;


    /**
     * Receives upload results; only what == 2 is acted on, by dismissing the loading dialog if it
     * is still up, showing a toast and closing the screen, and any other code leaves the dialog
     * up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception here is logged rather than allowed to leave handleMessage.
            try {
                if (msg.what == 2) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast("审核中 ❤ +10");
                    finish();
                }
            } catch (Exception ex) {
                Log.e(TAG, Log.getStackTraceString(ex));
            }
        }
    };
}
