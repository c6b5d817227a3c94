/*
 * Starts three system screens for a result. The camera writes into a file passed as a
 * FileProviderUtils uri, the gallery returns the picked image, and crop reads a uri and writes a
 * square image to a file. Each screen is told apart by its request code.
 */
package com.du.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Opens the system camera, gallery and crop screens; UserDataActivity.onActivityResult takes their
 * results by the request codes 1, 2 and 3.
 */
public class SystemProgramUtils {
    public static final int REQUEST_CODE_PAIZHAO = 1;
    public static final int REQUEST_CODE_ZHAOPIAN = 2;
    public static final int REQUEST_CODE_CAIQIE = 3;

    //拍照，照片写入file
    public static void paizhao(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.uriFromFile(activity, file));
        // Lets the camera app read and write the content uri handed over in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_PAIZHAO);
    }

    //从相册选择
    public static void zhaopian(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_ZHAOPIAN);
    }

    //裁切uri的图片，结果写入outFile
    public static void Caiqie(Activity activity, Uri uri, File outFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        FileProviderUtils.setIntentDataAndType(activity, intent, "image/*", uri, true);
        intent.putExtra("crop", "true");
        // An aspect of 1:1 with a 300 by 300 output makes the cropped head square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // No bitmap comes back in the result intent; the crop is read from outFile.
        intent.putExtra("return-data", false);
        // The output is a plain file uri, while the input goes through FileProviderUtils.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        activity.startActivityForResult(intent, REQUEST_CODE_CAIQIE);
    }
}
