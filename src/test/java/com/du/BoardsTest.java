/*
 * Robolectric checks of the community side: the board list on the main tab, a board's post list
 * paged by drag gestures, row recycling, the post screen with paged replies, sending a reply, and
 * two CommonUtil helpers. Screens are opened with the same extras a real tap would send. Results
 * are read back from adapters, toasts and started intents, and also through Bmob queries whose
 * callbacks write into a local array or list that is read after TestSupport.idle(). The ids and
 * counts asserted, such as board "q5HDEEER", newest post "pOsT0006", seven posts and twelve
 * replies, are the data these checks run against.
 */
package com.du;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import com.du.Advents.AdventsActivity;
import com.du.bean.Article;
import com.du.bean.ArticleList;
import com.du.bean.User;
import com.du.miai.MainFragmentActivity;
import com.du.miai.R;
import com.du.posts.PostContentActivity;
import com.du.posts.PostsListActivity;
import com.du.user.LoginActivity;
import com.du.util.CommonUtil;
import com.du.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Boards, posts, post and reply, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {
    /**
     * A new main activity is built before each check, so no check sees tab or list state left by
     * another.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() {
        main = TestSupport.main();
    }

    @Test
    public void boardsListShowsTheBannerAndTheBoards() {
        RecyclerView boards = TestSupport.find(main.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(8, boards.getAdapter().getItemCount());
        // Position 0 is the banner row and opens AdventsActivity with its "url" extra; the boards
        // start at position 1.
        TestSupport.click(boards.findViewHolderForAdapterPosition(0).itemView);
        Intent advent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdventsActivity.class.getName(), advent.getComponent().getClassName());
        assertEquals("https://example.com/activity", advent.getStringExtra("url"));
        View board = boards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("情感交流", ((TextView) board.findViewById(R.id.title)).getText().toString());
        TestSupport.click(board);
        Intent posts = shadowOf(main).getNextStartedActivity();
        assertEquals(PostsListActivity.class.getName(), posts.getComponent().getClassName());
        // A board row passes its objectId under "aid", the same extra board() sets when it opens a
        // list directly.
        assertEquals("q5HDEEER", posts.getStringExtra("aid"));
    }

    /**
     * Opens a board's post list as a board row would, then idles so the first page's query
     * callback has filled the list before it is returned.
     */
    private static PostsListActivity board(String aid) {
        Intent intent = new Intent(MyApplication.AppContext, PostsListActivity.class).putExtra("aid", aid);
        PostsListActivity posts = Robolectric.buildActivity(PostsListActivity.class, intent).setup().get();
        TestSupport.idle();
        return posts;
    }

    /** A finger drag on the view from y0 to y1. */
    private static void drag(View view, float y0, float y1) {
        // All four events share the down time t and are spaced 500 ms apart; the midpoint move
        // makes the gesture read as a drag. y0 greater than y1 is an upward swipe and y0 less than
        // y1 a downward one.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /**
     * Collects the objectId of each adapter item in order, skipping null items so that only
     * ArticleList rows are counted.
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                ids.add(((ArticleList) item).getObjectId());
            }
        }
        return ids;
    }

    @Test
    public void boardPagesItsCheckedPostsFiveAtATime() {
        PostsListActivity posts = board("q5HDEEER");
        ListView list = (ListView) posts.findViewById(R.id.ListView);
        View refresh = posts.findViewById(R.id.refresh_layout);
        // The first page holds five posts, with the newest, "pOsT0006", first.
        assertEquals(5, ids(list).size());
        assertEquals("pOsT0006", ids(list).get(0));

        // Selecting the last loaded row and laying out puts the list at its bottom, so the upward
        // drag on the refresh layout asks for the next page.
        list.setSelection(4);
        TestSupport.layout(posts);
        drag(refresh, 400, 100);
        // The sign button is hidden while a page is loading.
        assertEquals(View.GONE, posts.findViewById(R.id.sign).getVisibility());
        TestSupport.idle();
        List<String> all = ids(list);
        // The second page adds two posts, giving seven; the set of seven distinct ids shows that
        // the two pages did not overlap.
        assertEquals(7, all.size());
        assertEquals(7, new HashSet<>(all).size());

        // At row 6 the list is already complete, so another upward drag only shows the end-of-list
        // toast and the count stays at seven.
        list.setSelection(6);
        TestSupport.layout(posts);
        drag(refresh, 400, 100);
        TestSupport.idle();
        assertEquals("已经到底了(〃'▽'〃)", ShadowToast.getTextOfLatestToast());
        assertEquals(7, ids(list).size());

        // A downward drag shows the sign button again; calling onRefresh reloads from the first
        // page, so the list shrinks back to five.
        drag(refresh, 100, 400);
        assertEquals(View.VISIBLE, posts.findViewById(R.id.sign).getVisibility());
        posts.onRefresh();
        TestSupport.idle();
        assertEquals(5, ids(list).size());
    }

    @Test
    public void signAndNewPostNeedALoginAndARowOpensThePost() {
        PostsListActivity posts = board("q5HDEEER");
        TestSupport.click(posts.findViewById(R.id.sign));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(posts));
        TestSupport.click(posts.findViewById(R.id.new_posts));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(posts));
        ListView list = (ListView) posts.findViewById(R.id.ListView);
        TestSupport.click(list.getChildAt(0).findViewById(R.id.ll));
        Intent post = shadowOf(posts).getNextStartedActivity();
        assertEquals("pOsT0006", ((ArticleList) post.getSerializableExtra("ArticleList")).getObjectId());
    }

    private static User fresh() {
        // A user who has not set a head, sex or location yet, as a new registration leaves them.
        User fresh = new User();
        fresh.setNick_name("新人");
        fresh.setUser_level("1");
        fresh.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        return fresh;
    }

    @Test
    public void aRecycledRowShowsNothingOfThePreviousAuthor() throws Exception {
        // Only the objectId is set, which is enough to place the new post on the same board the
        // list then opens.
        Article board = new Article();
        board.setObjectId("q5HDEEER");
        ArticleList article = new ArticleList();
        article.setAuthor(fresh());
        article.setAid(board);
        article.setPosts_title("新人的帖子");
        article.setIs_check("1");
        article.setReplyNumber("0");
        article.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        // Position 1 is a post whose author has a head, a location and so on; getView with a null
        // convertView inflates a new row for it.
        ListView list = (ListView) board("q5HDEEER").findViewById(R.id.ListView);
        View row = list.getAdapter().getView(1, null, list);
        ImageView head = (ImageView) row.findViewById(R.id.head);
        // The head image loads asynchronously, so this polls for up to 500 × 20 ms = 10 s until it
        // is no longer the default moren drawable; the sleep gives background threads time to run.
        for (int i = 0; i < 500 && shadowOf(head.getDrawable()).getCreatedFromResId() == R.drawable.moren; i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        assertEquals("北京", ((TextView) row.findViewById(R.id.location)).getText().toString());

        // Position 0 is the new post by the fresh user. Passing the filled row back as convertView
        // shows that the adapter reuses it and must reset every field.
        assertSame(row, list.getAdapter().getView(0, row, list));
        // Each field of the reused row must be reset: the head falls back to moren, the location
        // is emptied and the sex image cleared. User level "1" gives CommonUtil.level 0, so no
        // level badge is set.
        assertEquals(R.drawable.moren, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("新人", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.location)).getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.sex)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.level)).getDrawable());
    }

    /** The post screen as a row of its board opens it. */
    private static PostContentActivity post(String aid, int row) {
        PostsListActivity posts = board(aid);
        ArticleList article = (ArticleList) ((ListView) posts.findViewById(R.id.ListView)).getAdapter().getItem(row);
        Intent intent = new Intent(posts, PostContentActivity.class).putExtra("ArticleList", article);
        PostContentActivity post = Robolectric.buildActivity(PostContentActivity.class, intent).setup().get();
        TestSupport.idle();
        return post;
    }

    /**
     * Starts at 1 to skip the header at position 0. Each position is scrolled to and laid out
     * first, because findViewHolderForAdapterPosition only finds holders for rows that are bound.
     */
    private static List<String> replies(RecyclerView recycler) {
        List<String> replies = new ArrayList<>();
        for (int i = 1; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            TestSupport.layout((android.app.Activity) recycler.getContext());
            replies.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.reply_content)).getText().toString());
        }
        return replies;
    }

    @Test
    public void postShowsItsHeaderAndPagesRepliesNewestFirst() {
        PostContentActivity post = post("q5HDEEER", 0);
        RecyclerView recycler = (RecyclerView) post.findViewById(R.id.recyclerView);
        View header = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("帖子标题 7", ((TextView) header.findViewById(R.id.title)).getText().toString());
        assertEquals("小明", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        // Eleven items are the header plus a first page of ten replies, newest first, so reply 12
        // leads.
        assertEquals(11, recycler.getAdapter().getItemCount());
        assertEquals("第 12 条回复", replies(recycler).get(0));

        // With the list at its end, a short upward drag of 20 px loads the remaining two replies.
        recycler.scrollToPosition(10);
        TestSupport.layout(post);
        drag(recycler, 400, 380);
        TestSupport.idle();
        List<String> all = replies(recycler);
        // Twelve distinct texts mean no reply was loaded twice, and reply 1, the oldest, ends the
        // list.
        assertEquals(12, all.size());
        assertEquals(12, new HashSet<>(all).size());
        assertEquals("第 1 条回复", all.get(11));
    }

    private static ArticleList article(String objectId) {
        // The one-element array lets the anonymous listener hand back its result; if the callback
        // has not run by the idle, null is returned.
        final ArticleList[] found = new ArticleList[1];
        new BmobQuery<ArticleList>().getObject(objectId, new QueryListener<ArticleList>() {
            @Override
            public void done(ArticleList object, BmobException e) {
                found[0] = object;
            }
        });
        TestSupport.idle();
        return found[0];
    }

    @Test
    public void replySavesAddsPointsAndCountAndShowsFirst() {
        User fresh = fresh();
        TestSupport.login(fresh.getObjectId(), "新人");
        PostContentActivity post = post("q5HDEEER", 0);
        EditText replay = (EditText) post.findViewById(R.id.replay);
        // An empty reply box only shows a toast and saves nothing.
        TestSupport.click(post.findViewById(R.id.submit));
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());

        replay.setText("说得好");
        TestSupport.click(post.findViewById(R.id.submit));
        TestSupport.idle();
        TestSupport.idle();
        assertEquals("评论成功！❤ +5", ShadowToast.getTextOfLatestToast());
        RecyclerView recycler = (RecyclerView) post.findViewById(R.id.recyclerView);
        assertEquals("说得好", replies(recycler).get(0));
        // The user started at level "1", so the +5 from the toast gives "6"; the post's reply
        // count goes from 12 to "13".
        assertEquals("6", TestSupport.user(fresh.getObjectId()).getUser_level());
        assertEquals("13", article("pOsT0006").getReplyNumber());
        // Opening the post again shows the new reply first from the stored data, not only in the
        // screen that sent it.
        assertEquals("说得好", replies((RecyclerView) post("q5HDEEER", 0).findViewById(R.id.recyclerView)).get(0));
    }

    @Test
    public void replyWhenLoggedOutOpensTheLogin() {
        // Even with text entered, sending without a login opens LoginActivity instead of saving.
        PostContentActivity post = post("q5HDEEER", 0);
        ((EditText) post.findViewById(R.id.replay)).setText("说得好");
        TestSupport.click(post.findViewById(R.id.submit));
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(post));
    }

    /**
     * Formats the time millis before now as "yyyy-MM-dd HH:mm:ss" in the default time zone, the
     * format timedif reads.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void timedifWritesHowLongAgoAndMarksTheLastDay() {
        TextView text = new TextView(main);
        // A zero age returns 0 and writes "刚刚"; two days and one second returns 1 and writes
        // "2天前".
        assertEquals(0, CommonUtil.timedif(ago(0), text));
        assertEquals("刚刚", text.getText().toString());
        assertEquals(1, CommonUtil.timedif(ago(2 * 86400000L + 1000), text));
        assertEquals("2天前", text.getText().toString());
    }

    @Test
    public void levelIsOneForEveryHundredPointsUpToTen() {
        // The level is the points divided by 100: 99 gives 0 and 100 gives 1, while 99999 would
        // give 999 but is capped at 10.
        assertEquals(0, CommonUtil.level("99"));
        assertEquals(1, CommonUtil.level("100"));
        assertEquals(10, CommonUtil.level("99999"));
    }
}
