/*
 * Lists approved posts for the section id given in the "aid" intent extra, fetched from Bmob five
 * at a time. Results are ordered by num, highest first, with the author included. Pull to refresh
 * reloads from the start, and pull-up loading appends the next page, using curPage and lastTime
 * kept across calls. A fresh load replaces the data list and runs initData and initView again to
 * rebuild the adapter. The new-post and sign buttons check the stored login flag and open the
 * login screen when the user is not logged in, and a scroll-direction callback shows or hides the
 * sign button.
 */
package com.du.posts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.du.adapter.CardListAdapter;
import com.du.bean.ArticleList;
import com.du.bean.User;
import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.user.LoginActivity;
import com.du.util.CommonUtil;
import com.du.util.SharedPreferencesUtils;
import com.du.view.RefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文章
 */
public class PostsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, RefreshLayout.OnChangeListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate has already called initData and initView, so the list
        // view and adapter exist when results arrive.
        http(false);
    }

    @ViewInject(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.ListView)
    ListView listView;
    LinearLayoutManager mLayoutManager;
    List<ArticleList> data = new ArrayList<>();
    List<User> data2 = new ArrayList<>();
    CardListAdapter cardListAdapter;
    @ViewInject(R.id.sign)
    ImageView sign;
    @ViewInject(R.id.new_posts)
    ImageView new_posts;
    @ViewInject(R.id.bgView)
    View bgView;

    /**
     * Each click reads the login flag from preferences again, so a login made elsewhere takes
     * effect at once.
     */
    @Event(value = {R.id.sign, R.id.new_posts})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_posts:
                isLogin = (Boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
                if (isLogin) {
                    startActivity(SendPostsActivity.class,false);
                } else {
                    startActivity(LoginActivity.class,false);
                }
                break;
            case R.id.sign:
                isLogin = (Boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
                if (isLogin) {
                    showToast("签到成功");
                }else{
                    startActivity(LoginActivity.class,false);
                }
                break;

        }
    }

    Boolean isLogin;

    @Override
    protected void initView() {
        // Makes the spacer view as tall as the status bar, because this screen turns on the
        // immersive status bar.
        bgView.getLayoutParams().height = CommonUtil.getStatusBarHeight(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnchangeListener(this);
        refreshLayout.setColorSchemeResources(R.color.mainColor,
                R.color.mainColor, R.color.mainColor, R.color.mainColor);
        getToolbarTitle().setText("帖子");
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Wraps whatever list data refers to at that moment. A fresh load points data at a new
        // list, so this has to run again afterwards.
        cardListAdapter = new CardListAdapter(this, data);
        listView.setAdapter(cardListAdapter);
    }

    @Override
    public void onRefresh() {
        http(false);
    }

    @Override
    public void onLoad() {
        http(true);
    }

    int curPage = 0; //当前页的编号，从0开始
    private int limit = 5; // 每页的数据是5条
    private String lastTime = null;
    /**
     * Builds one query for the current aid extra with is_check equal to "1", returning at most
     * limit rows. The load-more branch adds paging and an optional time bound.
     */
    private void http(final boolean isLoadMore) {
        Intent intent=getIntent();
        String aid="";
        if(intent!=null){
            aid=intent.getStringExtra("aid");
        }

        BmobQuery<ArticleList> query = new BmobQuery<ArticleList>();
        query.addWhereEqualTo("aid", aid);
        query.addWhereEqualTo("is_check", "1");
        query.setLimit(limit);
        if (isLoadMore) {
            Date d = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // lastTime is set only after the first successful load; until then d stays null
                // and there is no time limit.
                d = lastTime == null ? null : sdf.parse(lastTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                query.addWhereLessThanOrEqualTo("createdAt", new BmobDate(d));//时间
            }
            // Skips the whole pages already shown; for example curPage 2 with limit 5 skips 10 and
            // returns rows 10 to 14.
            query.setSkip(curPage * limit);
        } else {
            // A refresh starts again from the first page.
            curPage = 0;
            query.setSkip(0);
        }
        query.order("-num");
        query.include("author");
        query.findObjects(new FindListener<ArticleList>() {
            @Override
            public void done(List<ArticleList> object, BmobException e) {
                // The refresh spinner is stopped for every answer, whether it is a success or an
                // error.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                Log.d(TAG, "done: " + (object != null ? object.size() : 0));
                if (e == null) {
                    if (object.size() > 0) {
                        if (!isLoadMore) {
                            curPage = 0;
                            data.clear();
                            // data now refers to the returned list, so initData builds a new
                            // adapter for it. initView then registers the listeners, spacer height
                            // and title again.
                            data = object;
                            initData();
                            initView();
                            // Stores the first row's createdAt, which later load-more calls use as
                            // the upper time bound.
                            lastTime = object.get(0).getCreatedAt();
                        } else {
                            refreshLayout.setLoading(false);//取消上拉加载更多
                            data.addAll(object);
                            cardListAdapter.updateData(data);
                        }
                    } else {
                        if (isLoadMore) {
                            refreshLayout.setLoading(false);//取消上拉加载更多
                            showToast("已经到底了(〃'▽'〃)");
                        }
                    }
                    // Advances after every successful answer, even an empty one. After a refresh,
                    // curPage is set to 0 and then raised to 1 here, so the next load-more skips 5
                    // rows.
                    curPage++;
                } else {
                    // On failure a load-more stops its loading indicator, and both load kinds show
                    // the error message.
                    if (isLoadMore) {
                        refreshLayout.setLoading(false);//取消上拉加载更多
                    }
                    showToast("加载失败：" + e.getMessage());
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }

        });
    }

    @Override
    public void onChange(int changeOrientation) {
        // Orientation 0 shows the sign button and 1 hides it. Any other value leaves it as it is.
        switch (changeOrientation) {
            case 0:
                sign.setVisibility(View.VISIBLE);
                break;
            case 1:
                sign.setVisibility(View.GONE);
                break;
        }
    }

}
