/*
 * Static wrappers around Bmob cloud calls. Each reports its result back to the caller through a
 * Handler, using msg.what codes the caller switches on: 1 or 2 for most results and 111 for a
 * deleted file. Chained steps run inside the callbacks. replayOne saves a reply, then awards 5
 * points, increments the post's reply count and fetches the user's newest reply. uploadFiles
 * uploads images, awards 10 points and saves the post with up to five images. Counters such as
 * user_level and replyNumber are stored as strings and are updated by reading, adding and writing
 * back.
 */
package com.du.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.du.bean.Article;
import com.du.bean.ArticleList;
import com.du.bean.ReplayList;
import com.du.bean.ReplyOne;
import com.du.bean.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HttpManager {
    private static final String TAG = "miai";

    /**
     * The file is addressed only by its URL; a new BmobFile holding just that URL is what delete
     * acts on. Success sends what=111, and failure is only logged.
     */
    public static void deleteImage(String imageUrl,Handler handler) {
        BmobFile bmobFile = new BmobFile();
        bmobFile.setUrl(imageUrl);
        bmobFile.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Message message = new Message();
                    message.what = 111;
                    handler.sendMessage(message);
                    Log.d(TAG, "文件删除成功 ");

                } else {
                    Log.d(TAG, "文件删除失败：" + e.getErrorCode() + "," + e.getMessage());
                }
            }
        });

    }

    /**
     * The message carries no data; the caller keeps its own reference to bmobFile and uses it
     * after receiving what=1.
     */
    public static void uploadFile(BmobFile bmobFile, Handler handler) {
        bmobFile.uploadblock(new UploadFileListener() {

            @Override
            public void done(BmobException e) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                Log.d(TAG, "文件上传成功 " );
            }

            @Override
            public void onProgress(Integer value) {
                // 返回的上传进度（百分比）
            }
        });
    }

    /**
     * Builds a new User holding only the fields to change and updates the record userId with it; a
     * null bmobFile leaves user_image unset.
     */
    public static void modifyImage(String userId, BmobFile bmobFile, Handler handler, String sex, String age, String height, String location,String state) {
        User user = new User();
        if (bmobFile!=null){
            user.setUser_image(bmobFile);
        }
        user.setUser_sex(sex);
        user.setAge(age);
        user.setHeight_weight(height);
        user.setUser_location(location);
        user.setLove_state(state);
        // Every profile save also sets is_say to "1".
        user.setIs_say("1");

        // Success sends what=2 with no data; failure only logs, so the caller receives nothing
        // then.
        user.update(userId, new UpdateListener() {

            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    Log.d(TAG, "更新成功");
                } else {
                    Log.d(TAG, "更新失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });

    }
    /**
     * Uploads all paths in one batch and then saves a post through uploadpost, awarding 10 points
     * to userId on either outcome.
     */
    public static void uploadFiles(String[] paths, Handler handler, String userId,String post_title,String post_content,String postState) {
        BmobFile.uploadBatch(paths, new UploadBatchListener() {
            @Override
            public void onSuccess(List<BmobFile> files, List<String> urls) {
                // The post is saved only when urls has one entry per path; with 3 paths, a call
                // carrying 2 urls does nothing.
                if (urls.size() == paths.length) {
                    addIntegral(10, userId);
                    uploadpost(userId, handler, files,post_title,post_content,postState);
                }
            }

            @Override
            public void onError(int statuscode, String errormsg) {

                // An upload error still awards the points and saves the post, passing null files
                // so that no image fields are set.
                addIntegral(10, userId);
                uploadpost(userId,handler,null,post_title,post_content,postState);
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {

            }
        });
    }

    /**
     * Saves a new ArticleList linked by objectId to its author and to the Article record
     * postState. Its replyNumber and is_check start as "0", and success sends what=2.
     */
    public static void uploadpost(String userId, Handler handler, List<BmobFile> files,String post_title,String post_content,String postState) {
        User user = new User();
        Article article = new Article();
        article.setObjectId(postState);
        user.setObjectId(userId);
        ArticleList articleList = new ArticleList();
        if (files!=null){
            // Files fill posts_image1 to posts_image5 in list order, and indexes past 4 match no
            // case. For example, 2 files set image1 and image2 only.
            for (int i = 0; i < files.size(); i++) {
                switch (i) {
                    case 0:
                        articleList.setPosts_image1(files.get(0));
                        break;
                    case 1:
                        articleList.setPosts_image2(files.get(1));
                        break;
                    case 2:
                        articleList.setPosts_image3(files.get(2));
                        break;

                    case 3:
                        articleList.setPosts_image4(files.get(3));

                        break;
                    case 4:
                        articleList.setPosts_image5(files.get(4));

                        break;
                }
            }

        }

        articleList.setAuthor(user);
        articleList.setAid(article);
        articleList.setPosts_title(post_title);
        articleList.setPost_content(post_content);
        articleList.setReplyNumber("0");
        articleList.setIs_check("0");
        articleList.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    Log.d(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });

    }

    /**
     * The reply links to the post and the user by objectId only. The three follow-up calls run
     * only after a successful save, and each is a separate request with no order between them.
     */
    public static void replayOne(String content, String userId, String postsId, Handler handler) {
        ReplyOne replyOne = new ReplyOne();
        User user = new User();
        user.setObjectId(userId);
        ArticleList articleList = new ArticleList();
        articleList.setObjectId(postsId);
        replyOne.setReply_content(content);
        replyOne.setArticleList(articleList);
        replyOne.setReplyser(user);

        replyOne.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    addIntegral(5, userId);
                    addReplyNumber(postsId);
                    queryReplay(handler,postsId,userId);
                } else {
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });

    }

    /**
     * Fetches one page of up to 10 replies for a post, newest first. Success and failure both send
     * what=2, but only success attaches the "data" bundle.
     */
    public static void queryReplayOne(Handler handler, String postsId, int skip, boolean isLoadMore, String lastTime) {

        ArticleList articleList = new ArticleList();
        articleList.setObjectId(postsId);

        BmobQuery<ReplyOne> query = new BmobQuery<ReplyOne>();
        query.addWhereEqualTo("articleList", articleList);

        // include makes the query return the linked post and replier objects along with each
        // reply.
        query.include("articleList,replyser");
        //按照评论时间的降序查询该帖子下的评论
        query.order("-createdAt");
        query.setLimit(10);
        // When isLoadMore is true, paging runs back from the timestamp string lastTime, in
        // yyyy-MM-dd HH:mm:ss format. If parsing fails, date stays null.
        if (isLoadMore) {
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = sdf.parse(lastTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            BmobDate bmobDate = new BmobDate(date);
            query.addWhereLessThanOrEqualTo("createdAt", bmobDate);
            // Page n skips n*10 rows; for example, skip 2 gives 20.
            query.setSkip(skip * 10);
        } else {
            // A first load starts at row 0 with no time bound.
            query.setSkip(0);
        }
        query.findObjects(new FindListener<ReplyOne>() {
            @Override
            public void done(List<ReplyOne> list, BmobException e) {
                if (e == null) {
                    Log.d(TAG, "done: " + list.size());
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    //将查询的结果存入Bundle对象
                    ReplayList replayList = new ReplayList();
                    // The list is wrapped in ReplayList so it can go into the Bundle as one
                    // Serializable.
                    replayList.setList(list);
                    bundle.putSerializable("data", replayList);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    // On failure no Bundle is set, so the receiver finds no "data" entry.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }

            }
        });

    }

    /**
     * replayOne calls this after a successful save to fetch back the user's newest reply on that
     * post; the reply is sent as "data1" under what=1, and failure only logs.
     */
    public static void queryReplay(Handler handler, String postsId, String userId) {

        ArticleList articleList = new ArticleList();
        articleList.setObjectId(postsId);

        User user = new User();
        user.setObjectId(userId);
        BmobQuery<ReplyOne> query = new BmobQuery<ReplyOne>();

        query.addWhereEqualTo("articleList", articleList);
        query.addWhereEqualTo("replyser", user);

        query.include("articleList,replyser");
        //按照评论时间的降序取该用户在此帖子下的最新一条评论
        query.order("-createdAt");
        query.setLimit(1);
        query.findObjects(new FindListener<ReplyOne>() {
            @Override
            public void done(List<ReplyOne> list, BmobException e) {
                if (e == null) {
                    Log.d(TAG, "done: " + list.size());
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data1", list.get(0));
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                }

            }
        });

    }

    /**
     * Reads user_level, which is stored as a string, adds points, and writes it back. For example,
     * "20" plus 5 becomes "25". A non-numeric value throws NumberFormatException, and nothing is
     * written.
     */
    public static void addIntegral(int points, String objectId) {

        BmobQuery<User> query = new BmobQuery<User>();
        query.getObject(objectId, new QueryListener<User>() {
            @Override
            public void done(User object, BmobException e) {
                if (e == null) {
                    int integral = Integer.parseInt(object.getUser_level()) + points;
                    User user = new User();
                    // The new User carries only the new level, and it is written to objectId.
                    user.setUser_level(integral + "");
                    user.update(objectId, new UpdateListener() {

                        @Override
                        public void done(BmobException e) {
                            if (e == null) {
                                Log.d(TAG, "更新成功");
                            } else {
                                Log.d(TAG, "更新失败：" + e.getMessage() + "," + e.getErrorCode());
                            }
                        }
                    });

                }

            }
        });

    }

    /**
     * Uses the same read, add and write steps as addIntegral for a post's replyNumber, so "3"
     * becomes "4". A non-numeric count throws NumberFormatException inside the callback and
     * nothing is written, and the update's result is ignored.
     */
    public static void addReplyNumber(String objectId) {

        BmobQuery<ArticleList> query = new BmobQuery<ArticleList>();
        query.getObject(objectId, new QueryListener<ArticleList>() {
            @Override
            public void done(ArticleList object, BmobException e) {
                if (e == null) {
                    int replyNumber = Integer.parseInt(object.getReplyNumber()) + 1;
                    ArticleList articleList = new ArticleList();
                    articleList.setReplyNumber(replyNumber + "");
                    articleList.update(objectId, new UpdateListener() {

                        @Override
                        public void done(BmobException e) {
                        }
                    });

                }

            }
        });

    }

}
