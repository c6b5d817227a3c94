/*
 * Stand-in for the Bmob SDK's date value (see cn.bmob.v3.Bmob), in the rows' createdAt format.
 */
package cn.bmob.v3.datatype;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BmobDate implements Serializable {
    private final String date;

    public BmobDate(Date date) {
        this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public String getDate() {
        return date;
    }
}
