/*
 * Collects a free-text opinion and saves it as a FeedBack record through Bmob, closing the screen
 * only when the save succeeds.
 */
package com.du.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.du.bean.FeedBack;
import com.du.miai.BaseActivity;
import com.du.miai.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FeedBackActivity extends BaseActivity {
    @ViewInject(R.id.opinion)
    EditText opinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        getToolbarTitle().setText("用户反馈");
    }

    @Override
    protected void initData() {

    }

    @Event(R.id.submit)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Trimmed first, so input made only of spaces counts as empty and brings up the
                // prompt instead of a save.
                String text = opinion.getText().toString().trim();
                if (text == null || text.equals("")) {
                    showToast("请输入您的建议。");
                } else {
                    FeedBack feedBack = new FeedBack();
                    feedBack.setOpinion(text);
                    // save runs asynchronously; done gets a null exception on success, and the
                    // screen then finishes; otherwise the error message is added to the toast and
                    // the text stays for another try.
                    feedBack.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            if (e == null) {
                                showToast("插入成功");
                                finish();
                            } else {
                                showToast("插入失败"+e.getMessage());
                            }
                        }
                    });
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }
}
