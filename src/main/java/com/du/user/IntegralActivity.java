/*
 * Static information screen: it sets its layout and toolbar title and returns true from
 * isShowBacking, with no data to load.
 */
package com.du.user;

import android.os.Bundle;

import com.du.miai.BaseActivity;
import com.du.miai.R;

public class IntegralActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("趣爱说明");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }
}
