/*
 * Cloud-stored reply record linking the replying User to the ArticleList post, with the reply
 * text. PostContentAdapter shows one per row.
 */
package com.du.bean;

import cn.bmob.v3.BmobObject;

public class ReplyOne extends BmobObject {
    /**
     * 回复者
     */
    private User replyser;
    /**
	 * 回复内容
	 */
	private String reply_content;

    /**
     *文章
     */
    private ArticleList articleList;

    /**
     * The adapter skips the replier's name, location, level, style and time when this is null, but
     * it still shows the reply text.
     */
    public User getReplyser() {
        return replyser;
    }

    public void setReplyser(User replyser) {
        this.replyser = replyser;
    }

    /**
	 * 回复内容
	 */
	public String getReply_content() {
		return reply_content;
	}

	/**
	 * 回复内容
	 */
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

    /**
     * 文章
     */
    public ArticleList getArticleList() {
        return articleList;
    }

    /**
     * 文章
     */
    public void setArticleList(ArticleList articleList) {
        this.articleList = articleList;
    }
}
