/*
 * Holds one user record for Bmob. Every field except the head image is text, so age and points
 * reach readers as strings they must parse. ToolUtil1.StorageUser reads the getters to copy a
 * logged-in user into the preferences. Some fields, such as the name, password and is_say, can
 * only be set here.
 */
package com.du.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A user record kept in Bmob; user_level holds the points as text.
 */
public class User extends BmobObject {
    private String user_name;
    private String user_password;
    private String nick_name;
    private BmobFile user_image;
    private String user_sex;
    private String age;
    /**
     * Height and weight share one text field; ToolUtil1 stores it under the preference key
     * "height".
     */
    private String height_weight;
    private String user_location;
    private String love_state;
    private String is_say;
    /**
     * Points kept as text, e.g. "250", which CommonUtil.level turns into level 2. A freshly
     * registered account holds "1" in the account test.
     */
    private String user_level;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public BmobFile getUser_image() {
        return user_image;
    }

    public void setUser_image(BmobFile user_image) {
        this.user_image = user_image;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight_weight() {
        return height_weight;
    }

    public void setHeight_weight(String height_weight) {
        this.height_weight = height_weight;
    }

    public String getUser_location() {
        return user_location;
    }

    public void setUser_location(String user_location) {
        this.user_location = user_location;
    }

    public String getLove_state() {
        return love_state;
    }

    public void setLove_state(String love_state) {
        this.love_state = love_state;
    }

    public void setIs_say(String is_say) {
        this.is_say = is_say;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }
}
