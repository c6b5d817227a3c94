/*
 * Base class for the app's activities. onCreate sets the layout from getLayoutId, injects
 * annotated views, wires an optional toolbar and title view, and then calls initData before
 * initView. onStart adds a back arrow and an immersive status bar according to two flags that
 * subclasses can override, and onDestroy releases that bar. A permission helper asks only for the
 * permissions still needed and keeps the request code in a static field. It reports through
 * permissionSucceed or permissionFailing, and a refusal also offers a dialog that opens the app's
 * settings page.
 */
package com.du.miai;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = "miai";
    private ImmersionBar mImmersionBar;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        x.view().inject(this);//每一个Activity都要写
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        // Layouts without a toolbar are allowed, and then the action bar is left as it is.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }


        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getTitle());
            // Turns off the action bar's built-in title so that only the custom title view shows
            // the activity title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Subclasses get initData first and initView second, so initData must not depend on work
        // done in initView.
        initData();
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();//初始化View

    protected abstract void initData();//初始化数据

    //返回
    protected boolean isShowBacking() {
        return true;
    }

    /*
    通用切换页面
     */
    public void startActivity(Class clazz, boolean isfinish) {
        startActivity(new Intent(this, clazz));
        if (isfinish) {
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Without a toolbar in the layout no back arrow is added, even when isShowBacking returns
        // true.
        if (getToolbar() != null) {
            if (isShowBacking()) {
                showBack();
            }
        }
        if (isImmersionBar()) {
            //所有子类都将继承这些相同的属性
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.init();
        }
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    /**
     * If a custom title view exists the text goes there. Otherwise it is set on the toolbar, which
     * must then exist.
     */
    public void setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        } else {
            getToolbar().setTitle(title);//设置Toolbar标题
            setSupportActionBar(getToolbar()); //将Toolbar显示到界面
        }
    }

    /**
     * Looks the view up on every call instead of returning mToolbar, and returns null when the
     * layout has no toolbar.
     */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    private void showBack() {
        getToolbar().setNavigationIcon(R.drawable.icon_backwards);
        // Tapping the navigation icon finishes the activity, the same as a back press.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    //是否使用沉浸式状态栏
    protected boolean isImmersionBar() {
        return false;
    }


    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar is only created when isImmersionBar returned true in onStart.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();  //必须调用方法恢复
        }
    }



    /**
     * Static, so all activities share one value. The most recent requestPermission call in any
     * activity decides which result onRequestPermissionsResult accepts.
     */
    public static int REQUEST_CODE;
    /**
     * If every permission is already granted, permissionSucceed runs at once. Otherwise only the
     * missing ones are requested, and the answer arrives in onRequestPermissionsResult.
     */
    public void requestPermission(String[] permissions,int requestCode){
        REQUEST_CODE=requestCode;
        if(checkPermissions(permissions)){
            permissionSucceed(REQUEST_CODE);
        }else{
            List<String> needPermissions=getPermissions(permissions);
            ActivityCompat.requestPermissions(this,needPermissions.toArray(new String[needPermissions.size()]),REQUEST_CODE);
        }
    }

    /**
     * Keeps each permission that is not granted, and also each one for which the system says a
     * rationale should be shown.
     */
    private List<String> getPermissions(String[] permissions){
        List<String> needRequestPermissionList=new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code, and the empty results of a cancelled request, are
        // ignored here and passed only to the super call.
        if(requestCode==REQUEST_CODE && grantResults.length > 0){
            // Success needs every result to be granted. A single denial reports failure and shows
            // the dialog.
            if(verificationPermissions(grantResults)){
                permissionSucceed(REQUEST_CODE);
            }else{
                permissionFailing(REQUEST_CODE);
                showFailingDialog();
            }
        }
    }

    private boolean verificationPermissions(int[] results){
        for (int result : results) {
            if(result!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    private boolean checkPermissions(String[] permissions){
        // Below API 23 (Android 6.0), permissions are granted at install time, so the check passes
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if(ContextCompat.checkSelfPermission(this,permission)!=PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }


    private void showFailingDialog(){
        new AlertDialog.Builder(this)
                .setTitle("消息")
                .setMessage("当前应用无此权限，该功能暂时无法使用。如若需要，请单击确定按钮进行权限授权！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSettings();
                    }
                })
                .show();
    }

    /**
     * Opens this package's system details page, where the user can grant permissions by hand.
     */
    private void startSettings(){
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:"+getPackageName()));
        startActivity(intent);
    }

    /**
     * Both hooks only log here. Subclasses override them to act on the outcome for their request
     * code.
     */
    public void permissionFailing(int requestCode) {
        Log.d(TAG, "获取权限失败="+requestCode);
    }

    public void permissionSucceed(int requestCode) {
        Log.d(TAG, "获取权限成功="+requestCode);
    }
}
