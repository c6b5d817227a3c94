/*
 * Cloud-stored post record that PostContentAdapter renders as its header. It holds a title, a
 * body, a linked Article, the author User and up to five image files, plus a check flag and a
 * reply count. Both of the last two are kept as strings. Every member is a plain field with a
 * getter and setter, and none of them validates its value.
 */
package com.du.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class ArticleList extends BmobObject {
	/**
	 * Reply count is stored as text, so callers must parse it before doing arithmetic.
	 */
	private String replyNumber;
    /**
     * 文章
     */
	private Article aid;
    /**
	 * 图片4
	 */
	private BmobFile posts_image4;
    /**
	 * 图片5
	 */
	private BmobFile posts_image5;
    /**
	 * 作者
	 */
	private User author;
    /**
	 * 文章标题
	 */
	private String posts_title;
    /**
	 * 文章id
	 */
	private String posts_id;
    /**
	 * 帖子内容
	 */
	private String post_content;
	/**
	 * Check status is also text; no method here reads or interprets it.
	 */
	private String is_check;
    /**
	 * 图片1
	 */
	private BmobFile posts_image1;
    /**
	 * 图片2
	 */
	private BmobFile posts_image2;
    /**
	 * 图片3
	 */
	private BmobFile posts_image3;

    public String getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(String replyNumber) {
        this.replyNumber = replyNumber;
    }

    /**
     * 文章
     */
	public Article getAid() {
		return aid;
	}
	/**
	 * 文章
	 */
	public void setAid(Article aid) {
		this.aid = aid;
	}
/**
	 * 图片4
	 */
	public BmobFile getPosts_image4() {
		return posts_image4;
	}
	/**
	 * 图片4
	 */
	public void setPosts_image4(BmobFile posts_image4) {
		this.posts_image4 = posts_image4;
	}
/**
	 * 图片5
	 */
	public BmobFile getPosts_image5() {
		return posts_image5;
	}
	/**
	 * 图片5
	 */
	public void setPosts_image5(BmobFile posts_image5) {
		this.posts_image5 = posts_image5;
	}
/**
	 * 作者
	 */
	public User getAuthor() {
		return author;
	}
	/**
	 * 作者
	 */
	public void setAuthor(User author) {
		this.author = author;
	}
/**
	 * 文章标题
	 */
	public String getPosts_title() {
		return posts_title;
	}
	/**
	 * 文章标题
	 */
	public void setPosts_title(String posts_title) {
		this.posts_title = posts_title;
	}
/**
	 * 文章id
	 */
	public String getPosts_id() {
		return posts_id;
	}
	/**
	 * 文章id
	 */
	public void setPosts_id(String posts_id) {
		this.posts_id = posts_id;
	}
/**
	 * 帖子内容
	 */
	public String getPost_content() {
		return post_content;
	}
	/**
	 * 帖子内容
	 */
	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
/**
	 * 图片1
	 */
	public BmobFile getPosts_image1() {
		// The adapter reads image slots 1 to 5 in order and treats null as an empty slot, so the
		// slots may be filled sparsely.
		return posts_image1;
	}
	/**
	 * 图片1
	 */
	public void setPosts_image1(BmobFile posts_image1) {
		this.posts_image1 = posts_image1;
	}
/**
	 * 图片2
	 */
	public BmobFile getPosts_image2() {
		return posts_image2;
	}
	/**
	 * 图片2
	 */
	public void setPosts_image2(BmobFile posts_image2) {
		this.posts_image2 = posts_image2;
	}
/**
	 * 图片3
	 */
	public BmobFile getPosts_image3() {
		return posts_image3;
	}
	/**
	 * 图片3
	 */
	public void setPosts_image3(BmobFile posts_image3) {
		this.posts_image3 = posts_image3;
	}
}
