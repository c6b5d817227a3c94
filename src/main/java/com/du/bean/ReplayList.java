/*
 * Serializable holder for a list of replies, exposed through one getter and setter pair.
 */
package com.du.bean;

import java.io.Serializable;
import java.util.List;

public class ReplayList implements Serializable {
    List<ReplyOne> list;

    public List<ReplyOne> getList() {
        return list;
    }

    public void setList(List<ReplyOne> list) {
        this.list = list;
    }
}
