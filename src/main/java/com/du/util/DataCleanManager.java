/*
 * Measures and empties the internal and external cache folders by walking each one recursively. A
 * folder that is null, as getExternalCacheDir can return, counts as empty.
 */
package com.du.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and cleaning of the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // listFiles gives null for an unreadable folder; the loop guard then adds nothing.
        File[] files = file != null ? file.listFiles() : null;
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        for (int i = 0; files != null && i < files.length; i++) {
            // Children are emptied first because File.delete removes a folder only when it is
            // empty; the two cache folders themselves are kept.
            deleteContents(files[i]);
            files[i].delete();
        }
    }

    /**
     * "0K" under 1 KB, else the size in KB, MB, GB or TB with at most two decimals, as "12.34KB".
     */
    private static String getFormatSize(double size) {
        // Example: 1536 bytes gives 1.5, so "1.5KB"; 5242880 bytes gives 5120 KB, which the loop
        // turns into 5, and stripTrailingZeros gives "5MB".
        double value = size / 1024;
        if (value < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Stops at TB, so larger sizes are shown as a TB count above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
