/*
 * Stand-in for the Bmob SDK's update check: there is no update server here, so it reports that
 * no update is available.
 */
package cn.bmob.v3.update;

import android.content.Context;
import android.util.Log;

public class BmobUpdateAgent {
    public static void update(Context context) {
        Log.d("bmob", "BmobUpdateAgent stand-in: no update available");
    }
}
