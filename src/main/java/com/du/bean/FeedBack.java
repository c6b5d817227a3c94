package com.du.bean;

import cn.bmob.v3.BmobObject;

/**
 * One feedback record kept in Bmob.
 */
public class FeedBack extends BmobObject {
    /**
     * The opinion text is this record's only field.
     */
    private String opinion;

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
