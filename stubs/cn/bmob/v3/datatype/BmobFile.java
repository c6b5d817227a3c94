/*
 * Stand-in for the Bmob SDK's file (see cn.bmob.v3.Bmob): an upload copies the file into the
 * stand-in's file store in the app's files folder and sets a file:// url that Glide can load.
 */
package cn.bmob.v3.datatype;

import android.net.Uri;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadBatchListener;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobFile implements Serializable {
    private File file;
    private String url;

    public BmobFile() {
    }

    public BmobFile(File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private static File store() {
        return new File(Bmob.getApplicationContext().getFilesDir(), "bmob_files");
    }

    private void copyToStore() throws IOException {
        File stored = new File(store(), UUID.randomUUID() + "_" + file.getName());
        store().mkdirs();
        Files.copy(file.toPath(), stored.toPath());
        url = Uri.fromFile(stored).toString();
    }

    /**
     * The real SDK sends the file to Bmob's cloud and reports progress as it goes. This stub
     * copies it into the local store and reports progress 100 once, just before done.
     */
    public void uploadblock(final UploadFileListener listener) {
        BmobException error = null;
        try {
            copyToStore();
        } catch (IOException e) {
            error = new BmobException(9016, "upload failed: " + e);
        }
        final BmobException result = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onProgress(100);
                }
                listener.done(result);
            }
        });
    }

    public static void uploadBatch(final String[] paths, final UploadBatchListener listener) {
        final List<BmobFile> files = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        String error = null;
        for (String path : paths) {
            BmobFile bmobFile = new BmobFile(new File(path));
            try {
                bmobFile.copyToStore();
            } catch (IOException e) {
                error = "upload failed: " + e;
                break;
            }
            files.add(bmobFile);
            urls.add(bmobFile.getUrl());
        }
        final String result = error;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onError(9016, result);
                    return;
                }
                // Progress for every path is reported at once, only after all copies have
                // succeeded, with each file's own percent fixed at 100.
                for (int i = 0; i < paths.length; i++) {
                    listener.onProgress(i + 1, 100, paths.length, (i + 1) * 100 / paths.length);
                }
                listener.onSuccess(files, urls);
            }
        });
    }

    /** Removes the stored file that url names; an error when the store holds none. */
    public void delete(final UpdateListener listener) {
        Uri uri = url == null ? null : Uri.parse(url);
        File stored = uri != null && "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        boolean deleted = stored != null && store().equals(stored.getParentFile()) && stored.delete();
        final BmobException error = deleted ? null : new BmobException(20003, "no stored file at " + url);
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }
}
