/*
 * Opens an activity page in a WebView. The screen reuses the goods layout and titles its toolbar
 * 活动. It loads the url passed in the intent under "url", and leaves the view blank when no url is
 * given.
 */
package com.du.Advents;

import android.webkit.WebView;

import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.WebViewUtil;

import org.xutils.view.annotation.ViewInject;

//活动页面
public class AdventsActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    WebView wb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("活动");
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            WebViewUtil.loadUrl5(wb, url);
        }
    }
}
