/*
 * Edits the signed-in user's profile: sex, age, height, location, relationship state and avatar.
 * The string fields hold values that initData reads from stored preferences, and initView copies
 * them into the views. Tapping sex or state opens a dialog whose choices write fixed text into the
 * matching TextView. Tapping the avatar opens a camera or gallery dialog; onActivityResult crops
 * the result into a fixed file and decodes it into bitmap. On update with a bitmap, uploadFile's
 * what=1 reply makes handler delete the old avatar and call modifyImage. Without a bitmap the
 * fields are checked and sent to modifyImage directly, and the what=2 reply stores them locally
 * and closes the screen.
 */
package com.du.user;

import android.Manifest;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;

import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.FileProviderUtils;
import com.du.util.HttpManager;
import com.du.util.LoadImageUtil;
import com.du.util.SharedPreferencesUtils;
import com.du.util.SystemProgramUtils;

import java.io.File;
import java.io.InputStream;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class UserDataActivity extends BaseActivity {


    @ViewInject(R.id.age)
    EditText ET_age;
    @ViewInject(R.id.state)
    TextView state;
    @ViewInject(R.id.height)
    EditText ET_height;
    @ViewInject(R.id.sex)
    TextView sex;
    @ViewInject(R.id.head)
    ImageView head;
    @ViewInject(R.id.user_name)
    TextView TV_userName;
    @ViewInject(R.id.update)
    TextView update;
    @ViewInject(R.id.location)
    EditText location;

    /**
     * Each profile value starts as an empty string and is overwritten by initData; getParam also
     * returns "" for a key never stored, so such a field shows blank.
     */
    String age = "";

    String loveState = "";
    String height = "";
    String userSex = "";
    String userHead = "";
    String nickName = "";
    String userId = "";
    String userLocation = "";

    /**
     * Set only when a crop result is decoded in onActivityResult and never cleared afterwards.
     * Once it is non-null, every later tap on update takes the upload path.
     */
    Bitmap bitmap;
    /**
     * Assigned only inside the bitmap branch of click. On the path without a bitmap it is
     * therefore still null, and modifyImage leaves user_image out of the update; case 2 of handler
     * stores its URL.
     */
    BmobFile bmobFile;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_data;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("完善资料");
        ET_age.setText(age);
        ET_height.setText(height);
        TV_userName.setText(nickName);

        // LoadImageUtil shows its placeholder drawable while loading and its error drawable on
        // failure, so an empty or unreachable userHead still leaves an image in head.
        LoadImageUtil.loadImage(head, userHead, this);
        sex.setText(userSex);
        location.setText(userLocation);

        state.setText(loveState);

    }


    /**
     * One handler serves four clickable views and picks the branch by view id; each dialog branch
     * builds a new dialog on every tap.
     */
    @Event({R.id.update, R.id.head, R.id.sex, R.id.state})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.update:
                // The field values for this path are read later, in handler case 1, once the
                // upload reports back, and the empty-field check below does not run for it.
                if (bitmap != null) {
                    // This is the same path that onActivityResult passes to the crop as its
                    // output, so the upload sends the image currently shown in head.
                    File file = new File("/mnt/sdcard/tupian_out.jpg");
                    bmobFile = new BmobFile(file);
                    HttpManager.uploadFile(bmobFile, handler);

                } else {
                    String sexStr = sex.getText().toString();
                    String ageStr = ET_age.getText().toString();
                    String heightStr = ET_height.getText().toString();
                    String locationStr = location.getText().toString();
                    String stateStr = state.getText().toString();
                    // The check reads the view text, so values picked or typed on this screen
                    // count, not the stored ones. For example, age "25" with an empty location
                    // shows the toast and sends nothing.
                    if (sexStr.equals("") || ageStr.equals("") || heightStr.equals("") || locationStr.equals("") || stateStr.equals("")) {
                        showToast("资料不完整");
                    } else {
                        // bmobFile is null here, so only the five text fields and is_say reach the
                        // server.
                        HttpManager.modifyImage(userId, bmobFile, handler, sexStr, ageStr, heightStr, locationStr, stateStr);
                    }
                }

                break;
            case R.id.head:
                // The listeners below capture the local final dialog in order to dismiss it; none
                // of them keep a reference once it is dismissed.
                View photoChoiceView = LayoutInflater.from(this).inflate(R.layout.photo_choice, null);
                final Dialog dialog = new Dialog(this, R.style.alert_dialog2);
                dialog.setContentView(photoChoiceView);
                dialog.show();
                TextView takePhotoView = photoChoiceView.findViewById(R.id.take_photo);
                TextView choicePhotoView = photoChoiceView.findViewById(R.id.choice_photo);
                TextView cancel = photoChoiceView.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // 3 is a permission request code, separate from the activity result codes in
                // onActivityResult. The three permissions go in one request, as the system serves
                // one at a time, each time the dialog opens, before either option is tapped.
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

                takePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // The camera writes into this file, and the PAIZHAO case of
                        // onActivityResult reads the same path back for cropping, so the two paths
                        // must change together.
                        File tupianFile = new File("/mnt/sdcard/tupian.jpg");
                        SystemProgramUtils.paizhao(UserDataActivity.this, tupianFile);
                    }
                });
                choicePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The picked image comes back under REQUEST_CODE_ZHAOPIAN, carrying its
                        // Uri in the result Intent's data.
                        SystemProgramUtils.zhaopian(UserDataActivity.this);
                    }
                });


                break;
            case R.id.sex:
                // The two rows write fixed text into sex; the choice stays on screen only until
                // update succeeds and handler case 2 stores it.
                View sexView = LayoutInflater.from(this).inflate(R.layout.sex_choice, null);
                final Dialog dialogSex = new Dialog(this, R.style.alert_dialog2);
                dialogSex.setContentView(sexView);
                dialogSex.show();
                LinearLayout boy = sexView.findViewById(R.id.boy);
                LinearLayout girl = sexView.findViewById(R.id.girl);
                boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogSex.dismiss();
                        sex.setText("男");
                    }
                });

                girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogSex.dismiss();
                        sex.setText("女");
                    }
                });

                break;
            case R.id.state:
                View stateView = LayoutInflater.from(this).inflate(R.layout.love_state_choice, null);
                final Dialog dialogState = new Dialog(this, R.style.alert_dialog2);
                dialogState.setContentView(stateView);
                dialogState.show();
                TextView state1 = dialogState.findViewById(R.id.state1);
                TextView state2 = dialogState.findViewById(R.id.state2);
                TextView state3 = dialogState.findViewById(R.id.state3);
                TextView state4 = dialogState.findViewById(R.id.state4);
                // The array order sets the index each row gets, and that index picks the text in
                // the switch below; for example, state3 is index 2.
                TextView[] tvsList = new TextView[]{state1, state2, state3, state4};
                for (int i = 0; i < tvsList.length; i++) {
                    // finalI copies i so each listener keeps its own index rather than the loop
                    // variable.
                    final int finalI = i;
                    tvsList[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogState.dismiss();
                            switch (finalI) {
                                case 0:
                                    state.setText("单身");
                                    break;
                                case 1:
                                    state.setText("恋爱");
                                    break;
                                case 2:
                                    state.setText("已婚");
                                    break;
                                case 3:
                                    state.setText("离异");
                                    break;
                            }
                        }
                    });

                }

                break;

        }

    }

    @Override
    protected void initData() {
        // Every key passes "" as the default, which makes getParam take its String branch, so each
        // cast to String holds as long as the stored value was saved as a String.
        age = (String) SharedPreferencesUtils.getParam(this, "age", "");
        loveState = (String) SharedPreferencesUtils.getParam(this, "loveState", "");
        height = (String) SharedPreferencesUtils.getParam(this, "height", "");
        userSex = (String) SharedPreferencesUtils.getParam(this, "userSex", "");
        userHead = (String) SharedPreferencesUtils.getParam(this, "userHead", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "nickName", "");
        // userId names the server record that modifyImage updates.
        userId = (String) SharedPreferencesUtils.getParam(this, "userId", "");
        userLocation = (String) SharedPreferencesUtils.getParam(this, "userLocation", "");

    }

    /**
     * Receives HttpManager replies by what code: 1 after uploadFile and 2 after modifyImage. Other
     * codes, such as deleteImage's 111, match no case and are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        // userHead still holds the old avatar URL read in initData. The profile
                        // update on the next line starts at once, without waiting for the delete's
                        // reply.
                        HttpManager.deleteImage(userHead, handler);
                        // The field values are read from the views now, when the upload reports
                        // back, not when update was tapped.
                        HttpManager.modifyImage(userId, bmobFile, handler, sex.getText().toString(), ET_age.getText().toString(), ET_height.getText().toString(), location.getText().toString(), state.getText().toString());

                        break;
                    case 2:
                        // The screen closes only after a successful save. modifyImage sends no
                        // message on failure, so the screen stays open then. The saved values
                        // become the stored user's, as the next screens and uploads read them.
                        SharedPreferencesUtils.setParam(UserDataActivity.this, "userSex", sex.getText().toString());
                        SharedPreferencesUtils.setParam(UserDataActivity.this, "age", ET_age.getText().toString());
                        SharedPreferencesUtils.setParam(UserDataActivity.this, "height", ET_height.getText().toString());
                        SharedPreferencesUtils.setParam(UserDataActivity.this, "userLocation", location.getText().toString());
                        SharedPreferencesUtils.setParam(UserDataActivity.this, "loveState", state.getText().toString());
                        // Only an uploaded file that has a URL replaces the stored avatar; on the
                        // path without a bitmap bmobFile is null and userHead keeps its value.
                        if (bmobFile != null && bmobFile.getUrl() != null) {
                            SharedPreferencesUtils.setParam(UserDataActivity.this, "userHead", bmobFile.getUrl());
                        }
                        finish();

                        break;
                }
            } catch (Exception e) {
                // Any exception in either case is logged and not rethrown; finish is then never
                // reached, so the screen stays open.
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    };


    /**
     * Runs the avatar steps in order: a camera or gallery result starts a crop into tupian_out,
     * and the crop result is decoded into bitmap and shown in head.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop step stops here, so bitmap and the shown avatar keep
        // their previous values.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The crop output file, shared by both crop requests, the decode in the CAIQIE case and
        // the upload in click.
        File tupian_out = new File("/mnt/sdcard/tupian_out.jpg");
        switch (requestCode) {
            case SystemProgramUtils.REQUEST_CODE_CAIQIE://裁切完成

                try {
                    Uri uri = Uri.fromFile(tupian_out);
                    InputStream in = getContentResolver().openInputStream(uri);
                    // BitmapFactory returns null for data it cannot decode; bitmap then becomes
                    // null again, head is cleared, and update takes the path without a bitmap.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    head.setImageBitmap(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SystemProgramUtils.REQUEST_CODE_ZHAOPIAN://裁切照片

                // A gallery result that has no Uri ends here without starting a crop.
                if (data != null && data.getData() != null) {
                    SystemProgramUtils.Caiqie(UserDataActivity.this, data.getData(), tupian_out);
                } else return;

                break;
            case SystemProgramUtils.REQUEST_CODE_PAIZHAO://裁切拍照
                // The photo is read back from the file that click passed to paizhao; uriFromFile
                // returns a FileProvider Uri on API 24 and above, and a file Uri below that.
                SystemProgramUtils.Caiqie(this, FileProviderUtils.uriFromFile(this, new File("/mnt/sdcard/tupian.jpg")), tupian_out);

                break;

        }
    }

}
