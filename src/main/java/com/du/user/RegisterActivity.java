/*
 * Validates a sign-up form, saves a new User in Bmob with the phone number as user name, then logs
 * in by querying that same name and password. Validation runs in a fixed order and stops at the
 * first failure, showing one toast. The save and the query are both asynchronous and chained in
 * their callbacks, so the login starts only after the save has succeeded. A successful login
 * stores the user, sets isLogin and moves on to UserDataActivity.
 */
package com.du.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.du.bean.User;
import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.CommonUtil;
import com.du.util.SharedPreferencesUtils;
import com.du.util.ToolUtil1;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.phone)
    EditText phoneET;
    @ViewInject(R.id.password1)
    EditText passwordET1;
    @ViewInject(R.id.password2)
    EditText passwordET2;
    @ViewInject(R.id.nick_name)
    EditText nickNameET;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("注册");
    }

    @Override
    protected void initData() {

    }

    @Event(R.id.register)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.register:
                // Fields are not trimmed, so spaces count as characters; six spaces, for example,
                // pass the length check.
                final String phone = phoneET.getText().toString();
                final String password1 = passwordET1.getText().toString();
                String password2 = passwordET2.getText().toString();
                String nickName = nickNameET.getText().toString();
                // Checks run in this order, so with an empty phone and an empty password only the
                // phone message appears; the length rule follows the emptiness checks, and the
                // match check comes last.
                if (phone.equals("") || !CommonUtil.isMobileNO(phone)) {
                    showToast("请输入正确的手机号");
                } else if (password1.equals("")) {
                    showToast("请输入密码");
                } else if (nickName.equals("")) {
                    showToast("请输入昵称");
                } else if (password2.equals("")) {
                    showToast("请确认密码");
                } else if (password1.length() < 6) {
                    showToast("请输入六位以上的密码");
                } else if (!password1.equals(password2)) {
                    showToast("两次密码输入不一致");
                } else {
                    User user = new User();
                    // New accounts start with is_say "0" and user_level "1", and the phone number
                    // doubles as the login name.
                    user.setIs_say("0");
                    user.setUser_level("1");
                    user.setUser_name(phone);
                    user.setNick_name(nickName);
                    user.setUser_password(password1);
                    user.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e == null) {
                                // phone and password1 are final so this callback can pass them on
                                // to the login query.
                                httpLogin(phone, password1);
                            } else {
                                showToast("注册失败：" + e.getMessage() + "," + e.getErrorCode());
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the same name-and-password match as LoginActivity, but success opens UserDataActivity
     * instead of returning to the previous screen.
     */
    private void httpLogin(String phone, String password) {
        BmobQuery<User> query = new BmobQuery<User>();
        query.addWhereEqualTo("user_name", phone);
        query.addWhereEqualTo("user_password", password);
        query.findObjects(new FindListener<User>() {
            @Override
            public void done(List<User> object, BmobException e) {
                if (e == null) {
                    User user = object.get(0);
                    if (user != null) {
                        ToolUtil1.StorageUser(user,RegisterActivity.this);
                        SharedPreferencesUtils.setParam(RegisterActivity.this, "isLogin", true);
                        showToast("你好❥(^_-)，"+user.getNick_name());
                        startActivity(UserDataActivity.class, true);
                    } else {
                        showToast("登录失败！");
                    }
                } else {
                    showToast("登录失败！");
                }
            }
        });
    }
}
