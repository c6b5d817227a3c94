/*
 * Shows one post with its replies in a list, and a box for adding a reply. The post comes from the
 * starting intent's "ArticleList" extra, and replies are fetched page by page through HttpManager,
 * which reports back to a Handler. Message what 2 carries a page of replies and what 1 carries a
 * newly posted reply. Login state and user id are read again in each onStart, and submitting while
 * logged out opens the login screen instead. Scrolling to the end requests the next page.
 */
package com.du.posts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.du.adapter.PostContentAdapter;
import com.du.bean.ArticleList;
import com.du.bean.ReplayList;
import com.du.bean.ReplyOne;
import com.du.miai.BaseActivity;
import com.du.miai.R;
import com.du.user.LoginActivity;
import com.du.util.HttpManager;
import com.du.util.SharedPreferencesUtils;
import com.du.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PostContentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.replay)
    EditText replay;
    String userId = "";
    String postId = "";
    ArticleList articleList;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    PostContentAdapter adapter;
    /**
     * Index 0 holds an empty ReplyOne added in initView. Real replies start at index 1, which is
     * also where a new reply is inserted.
     */
    List<ReplyOne> list = new ArrayList<>();
    /**
     * Reply page number, raised by one on each scroll-to-end request.
     */
    int page = 0;
    boolean isLoadMore = false;
    /**
     * Taken from the first reply of the first page and passed to every later page request.
     */
    String lastTime = "";
    @ViewInject(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_content;
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected boolean isImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    boolean isLogin = false;
    @Override
    protected void onStart() {
        super.onStart();
        // Read here instead of in onCreate, so coming back from the login screen picks up a new
        // login.
        isLogin = (Boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
        userId = (String) SharedPreferencesUtils.getParam(this, "userId", "");
    }

    @Override
    protected void initView() {
        recyclerViewMore();
        // Requires the "ArticleList" extra, and postId is taken from its object id.
        articleList = (ArticleList) getIntent().getSerializableExtra("ArticleList");
        postId = articleList.getObjectId();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.mainColor,
                R.color.mainColor, R.color.mainColor, R.color.mainColor);

        getToolbarTitle().setText("帖子详情");
        mLayoutManager = new LinearLayoutManager(PostContentActivity.this, LinearLayoutManager.VERTICAL, false);
        list.add(new ReplyOne());

        // Requests the first page (page 0, not load-more). Its what 2 answer is where the adapter
        // gets built.
        HttpManager.queryReplayOne(handler, postId, page, false, "");
    }

    @Override
    protected void initData() {

    }

    @Event(value = {R.id.submit})
    private void click(View v) {
        if (v.getId() == R.id.submit) {
            if (isLogin) {
                // Input that is empty or only whitespace shows a hint instead of being sent. The
                // box is cleared before the request starts.
                replayStr = replay.getText().toString().trim();
                if (!replayStr.equals("")) {
                    replay.setText("");
                    HttpManager.replayOne(replayStr, userId, postId, handler);
                } else {
                    showToast("请输入您的评论");
                }
            } else {
                startActivity(LoginActivity.class,false);
            }
        }
    }

    private String replayStr;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception thrown while applying a result is logged, and that message is then
            // dropped.
            try {
                switch (msg.what) {
                    case 1:
                        showToast("评论成功！❤ +5");
                        ReplyOne replyOne = (ReplyOne) msg.getData().getSerializable("data1");
                        // Putting the reply at index 1, right after the entry at index 0, shows
                        // the newest reply first.
                        list.add(1, replyOne);
                        adapter.updateData(list);
                        break;
                    case 2:
                        // First page: records lastTime, then attaches the layout manager and
                        // creates the adapter. This branch is the only place the adapter is
                        // created.
                        if (!isLoadMore) {
                            ReplayList replayList = (ReplayList) msg.getData().getSerializable("data");
                            if (replayList != null && replayList.getList().size() > 0) {
                                lastTime = replayList.getList().get(0).getCreatedAt();
                                list.addAll(replayList.getList());
                            } else {
                                // When the first page has no replies, lastTime gets this fixed
                                // date string instead.
                                lastTime = "2200-12-1 10:00:00";
                            }
                            recyclerView.setLayoutManager(mLayoutManager);
                            adapter = new PostContentAdapter(PostContentActivity.this, list, articleList);
                            recyclerView.setAdapter(adapter);
                        }else{
                            // Later pages are appended to the list, and the adapter is refreshed
                            // only when the page had entries.
                            ReplayList replayList = (ReplayList) msg.getData().getSerializable("data");
                            list.addAll(replayList.getList());
                            if(replayList.getList()!=null&&replayList.getList().size()>0) {
                                adapter.updateData(list);
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull to refresh only stops the spinner and reloads nothing.
        refreshLayout.setRefreshing(false);
    }
    //滑动到底部时加载更多
    public void recyclerViewMore() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获得recyclerView item的数量
                int count = recyclerView.getAdapter().getItemCount();
                //获得最后一个可见view的位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //获得recyclerView子view的数量
                int childCount = recyclerView.getChildCount();
                // Fires when scrolling stops with the last item visible. For example, with 11
                // items, stopping while position 10 is visible requests page 1, and each further
                // stop at the end requests the next page.
                if (RecyclerView.SCROLL_STATE_IDLE == newState && lastVisibleItemPosition == count - 1
                        && childCount > 0) {
                    page++;
                    isLoadMore = true;
                    HttpManager.queryReplayOne(handler, postId, page, isLoadMore, lastTime);
                }
            }
        });
    }




}
