/*
 * Splash screen: it shows its layout, initializes the Bmob SDK with the app id, and after 1500 ms
 * opens the main screen. It then finishes itself so that back does not return to it.
 */
package com.du.miai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.bmob.v3.Bmob;

import org.xutils.x;

public class WelcomeFragmentActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome2);
        x.view().inject(this);
        Bmob.initialize(this, "YOUR_BMOB_APP_ID");
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               Intent intent = new Intent(WelcomeFragmentActivity.this, MainFragmentActivity.class);
               startActivity(intent);
               finish();
           }
       },1500);
    }
}
