/*
 * Cloud-stored article record holding an intro text, a title and one uploaded image, read and
 * written through plain getters and setters.
 */
package com.du.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Article extends BmobObject{

	/**
	 * Intro text field; the getter and setter keep the same spelling.
	 */
	private String titile_introduce;
    /**
	 * 文章图片
	 */
	private BmobFile image;
    /**
	 * 文章标题
	 */
	private String title_name;

	public String getTitile_introduce() {
		return titile_introduce;
	}

	public void setTitile_introduce(String titile_introduce) {
		this.titile_introduce = titile_introduce;
	}
/**
	 * 文章图片
	 */
	public BmobFile getImage() {
		return image;
	}
	/**
	 * 文章图片
	 */
	public void setImage(BmobFile image) {
		this.image = image;
	}
/**
	 * 文章标题
	 */
	public String getTitle_name() {
		return title_name;
	}
	/**
	 * 文章标题
	 */
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
}
