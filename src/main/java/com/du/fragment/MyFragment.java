/*
 * Drives the Me tab. xUtils injects the layout and views. On each resume the login flag, nick name
 * and head url are reread from the preferences, so coming back from login or the profile shows
 * fresh values. Clicking the head or the name opens the profile when logged in and the login
 * screen otherwise. Setting and feedback open their screens in either state.
 */
package com.du.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.du.miai.R;
import com.du.user.FeedBackActivity;
import com.du.user.LoginActivity;
import com.du.user.SettingActivity;
import com.du.user.UserDataActivity;
import com.du.util.LoadImageUtil;
import com.du.util.SharedPreferencesUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的：登录状态、资料、设置和反馈
 */
@ContentView(R.layout.fragment_my)
public class MyFragment extends Fragment {
    @ViewInject(R.id.head)
    ImageView head;
    @ViewInject(R.id.user_name)
    TextView userName;
    /**
     * Refreshed by showUser on each resume; click reads this copy, so routing follows the state
     * seen at the last resume.
     */
    boolean isLogin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        // The default of false makes a fresh install, with nothing stored yet, show the logged-out
        // view.
        isLogin = (Boolean) SharedPreferencesUtils.getParam(getActivity(), "isLogin", false);
        if (isLogin) {
            userName.setText((String) SharedPreferencesUtils.getParam(getActivity(), "nickName", ""));
            // The url written by ToolUtil1.StorageUser, "" when the user has no head image.
            LoadImageUtil.loadImage(head, (String) SharedPreferencesUtils.getParam(getActivity(), "userHead", ""), getActivity());
        } else {
            userName.setText("点击登录");
            head.setImageResource(R.drawable.moren);
        }
    }

    /**
     * xUtils binds all four ids to this method; head and user_name have no case of their own and
     * fall to default.
     */
    @Event({R.id.head, R.id.user_name, R.id.setting, R.id.feedback})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            default:
                startActivity(new Intent(getActivity(), isLogin ? UserDataActivity.class : LoginActivity.class));
                break;
        }
    }
}
