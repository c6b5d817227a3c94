/*
 * Shows the app version and the total cache size, and lets the user clear the cache or open
 * IntegralActivity. The cache label is both the display and the state test: clearing is skipped
 * while it reads "0K", and after clearing, initCache recomputes the size and rewrites the label.
 */
package com.du.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.CommonUtil;
import com.du.util.DataCleanManager;
import com.du.util.MyApplication;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends BaseActivity {


    /**
     * Last computed cache size; it keeps its earlier value, or null, when computing throws.
     */
    private String size = null;
    @ViewInject(R.id.cache)
    TextView cache;
    @ViewInject(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected void initView() {

        getToolbarTitle().setText("设置");
    }

    @Override
    protected void initData() {
        version.setText("v"+ CommonUtil.getVersion(this));
        initCache();
    }

    @Event({R.id.cacheR, R.id.integral,R.id.img})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.cacheR:
                // The label text is compared, so an empty cache is recognised only when the size
                // string is exactly "0K".
                if (cache.getText().toString().equals("0K")) {
                    showToast("没有缓存需要清理");
                } else {
                    DataCleanManager.clearAllCache(MyApplication.AppContext);
                    initCache();
                    showToast("清理完成");
                }
                break;
            case R.id.integral:
                startActivity(IntegralActivity.class,false);
                break;
        }
    }

    private void initCache() {
        try {
            size = DataCleanManager.getTotalCacheSize(MyApplication.AppContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When getTotalCacheSize threw, the label shows the previous size, or nothing on the first
        // call, since size starts null.
        cache.setText(size);
    }
}
