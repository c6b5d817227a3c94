package com.du.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A shop banner record kept in Bmob: its image, title and the page it opens.
 */
public class Advent extends BmobObject {
    private BmobFile image;
    private String title;
    private String url;

    /**
     * No setters: these fields are filled only from Bmob query results.
     */
    public BmobFile getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
