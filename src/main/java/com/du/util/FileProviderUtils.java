/*
 * Builds Uris for local files that are handed to other apps through Intents. On API 24 and above
 * it goes through the support FileProvider, using the package name as the authority, and adds read
 * and optional write grants to the Intent. Below API 24 it uses plain file Uris and adds no grant
 * flags.
 */
package com.du.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    public static Uri uriFromFile(Activity activity, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            // getUriForFile needs a provider registered under this authority whose configured
            // paths cover the file.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void setIntentDataAndType(Activity activity, Intent intent, String type, File file, boolean write) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(uriFromFile(activity, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // write adds a write grant as well, for targets that store output into the Uri.
            if (write) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /**
     * This overload takes a Uri that was already built; on older APIs it is set unchanged and no
     * grant flags are added.
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, Uri uri, boolean write) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (write) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(uri, type);
        }

    }
}
