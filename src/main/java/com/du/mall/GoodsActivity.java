/*
 * Shows a product page: a full-screen WebView loads the URL passed in the starting intent's
 * "goods_url" extra, with the toolbar hidden and no back arrow or immersive status bar.
 */
package com.du.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.util.WebViewUtil;

import org.xutils.view.annotation.ViewInject;

//商品详情
public class GoodsActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    WebView wb;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if(intent!=null) {
            String goods_url = intent.getStringExtra("goods_url");
            // A missing intent or a missing extra skips loading and leaves the WebView blank. The
            // WebView is already injected here because BaseActivity injects views before it calls
            // initData.
            if (goods_url != null) {
                WebViewUtil.loadUrl5(wb, goods_url);
            }
        }
    }
    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return false;
    }
}
