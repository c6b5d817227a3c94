/*
 * Hosts the main screen, where a radio group switches between three fragments in one container.
 * Each fragment is created on first use and afterwards hidden or shown rather than replaced, so it
 * stays attached between switches. The activity opens on the first page, starts an update check,
 * and adds itself to the application object's activity list. It also replaces the back key with a
 * confirm-exit dialog and ends the process when destroyed.
 */
package com.du.miai;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.update.BmobUpdateAgent;

import com.du.fragment.BuyCarFragment;
import com.du.fragment.CommunityFragment;
import com.du.fragment.MyFragment;
import com.du.util.MyApplication;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainFragmentActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.ll)
    LinearLayout ll;
    @ViewInject(R.id.rg)
    RadioGroup rg;
    FragmentManager fragmentManager;

    /**
     * Page indices for showFragment. Any other value adds nothing, but the call still hides every
     * fragment that has been created.
     */
    public static final int FRAGMENT_TWO = 2;//图文
    public static final int FRAGMENT_THREE = 3;//创作
    public static final int FRAGMENT_FOUR = 4;//我的

    private CommunityFragment f2;
    private BuyCarFragment f3;
    private MyFragment f4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        x.view().inject(this);
        MyApplication.getInstance().addActivity(this);
        rg.setOnCheckedChangeListener(this);
        fragmentManager = getSupportFragmentManager();
        showFragment(FRAGMENT_TWO);


        //在启动之后就需要自动地去检查是否可以更新
        BmobUpdateAgent.update(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * All hiding, adding and showing happen in one transaction. For example, the first
     * showFragment(3) creates BuyCarFragment and adds it to R.id.ll; a later call with 3 only
     * shows it again.
     */
    public void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case FRAGMENT_TWO:
                //图文
                if (f2 == null) {
                    f2 = new CommunityFragment();
                    transaction.add(R.id.ll, f2);
                } else {
                    transaction.show(f2);
                }

                break;
            case FRAGMENT_THREE:
                //创作
                if (f3 == null) {
                    f3 = new BuyCarFragment();
                    transaction.add(R.id.ll, f3);
                } else {
                    transaction.show(f3);
                }
                break;
            case FRAGMENT_FOUR:
                if (f4 == null) {
                    f4 = new MyFragment();
                    transaction.add(R.id.ll, f4);
                } else {
                    transaction.show(f4);
                }
                break;

        }
        transaction.commit();
    }

    /**
     * Only fragments that have already been created are hidden.
     */
    public void hideFragment(FragmentTransaction transaction) {
        if (f2 != null) {
            transaction.hide(f2);
        }
        if (f3 != null) {
            transaction.hide(f3);
        }
        if (f4 != null) {
            transaction.hide(f4);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to a page index. Ids not listed here change nothing.
        switch (checkedId) {
            case R.id.r2:
              showFragment(FRAGMENT_TWO);
                break;
            case R.id.r3:
                showFragment(FRAGMENT_THREE);
                break;
            case R.id.r4:
                showFragment(FRAGMENT_FOUR);
                break;
        }
    }
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the key-down of BACK is handled here, and returning true stops the default back
        // action from finishing the activity. Confirming calls the application's exit and finishes
        // this activity, while cancelling just closes the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            View view= LayoutInflater.from(this).inflate(R.layout.toast_index,null);
            final Dialog dialog = new Dialog(this, R.style.alert_dialog);
            dialog.setContentView(view);
            dialog.show();

            TextView ensureView = view.findViewById(R.id.ensure);
            TextView cancelView = view.findViewById(R.id.cancel);
            ensureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getInstance().exit();
                    MainFragmentActivity.this.finish();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and ends the whole process, not just this activity.
        System.exit(0);
    }
}
