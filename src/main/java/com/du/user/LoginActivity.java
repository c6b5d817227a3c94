/*
 * Checks a user name and password against User records in Bmob and, on a match, stores the user
 * locally, sets the isLogin preference and closes the screen. The query is asynchronous, so the
 * outcome is handled in the FindListener callback; the register button hands over to
 * RegisterActivity instead.
 */
package com.du.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.du.bean.User;
import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.SharedPreferencesUtils;
import com.du.util.ToolUtil1;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.user_name)
    EditText userName;
    /**
     * Holds the last matched user, or null after a query that found none.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("登录");
    }

    @Override
    protected void initData() {

    }

    @Event({R.id.get_back, R.id.login, R.id.register})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.get_back:
                // Password recovery only shows a toast pointing to customer support.
                showToast("请联系客服QQ");
                break;
            case R.id.login:
                // Both fields are trimmed before the checks and the query, so leading or trailing
                // spaces are ignored in the name and the password alike.
                final String pwd = password.getText().toString().trim();
                final String name = userName.getText().toString().trim();
                if (name == null || name.equals("")) {
                    showToast("请输入用户名");
                } else {
                    if (pwd == null || pwd.equals("")) {
                        showToast("请输入密码");
                    } else {
                        BmobQuery<User> query = new BmobQuery<User>();
                        // Both conditions must hold, so a record matches only when the name and
                        // the password equal the typed values exactly.
                        query.addWhereEqualTo("user_name", name);
                        query.addWhereEqualTo("user_password", pwd);
                        query.findObjects(new FindListener<User>() {
                            @Override
                            public void done(List<User> object, BmobException e) {
                                // A non-null exception means the query itself failed, which shows
                                // the same toast as wrong credentials; an empty result gives the
                                // general failure toast.
                                if (e == null) {
                                    // no matching account yields an empty list
                                    user = object.isEmpty() ? null : object.get(0);
                                    if (user != null) {
                                        // The user is stored and isLogin set before finish, and
                                        // the welcome toast uses the matched user's nick name.
                                        ToolUtil1.StorageUser(user,LoginActivity.this);
                                        SharedPreferencesUtils.setParam(LoginActivity.this, "isLogin", true);
                                        finish();
                                        showToast(user.getNick_name() + ",欢迎回来！❤");
                                    } else {
                                        showToast("登录失败！");
                                    }
                                } else {
                                    showToast("请输入正确的用户名和密码！");
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.register:
                startActivity(RegisterActivity.class, true);
                break;
        }
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }


}
