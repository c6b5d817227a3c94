/*
 * Stand-in for the Bmob SDK's callback (see cn.bmob.v3.Bmob).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

public abstract class UploadBatchListener {
    public abstract void onSuccess(List<BmobFile> files, List<String> urls);

    public abstract void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    public abstract void onError(int statuscode, String errormsg);
}
