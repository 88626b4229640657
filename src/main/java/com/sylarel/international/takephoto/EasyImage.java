package com.sylarel.international.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a photo from the gallery and hands it back as a file in the app's cache.
 */
public class EasyImage {

    /** Request code of the gallery pick. */
    public static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3479;

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(@NonNull List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /**
     * Opens the gallery; the result comes back to the activity's onActivityResult.
     */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * Reads a gallery result: the picked picture is copied to a cache file and passed to the
     * callbacks. Other request codes are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callbacks.onCanceled(ImageSource.GALLERY, 0);
            return;
        }
        try {
            File file = copyToCache(activity, data.getData());
            List<File> files = new ArrayList<>();
            files.add(file);
            callbacks.onImagesPicked(files, ImageSource.GALLERY, 0);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, 0);
        }
    }

    private static File copyToCache(Activity activity, Uri uri) throws IOException {
        File dir = new File(activity.getCacheDir(), "EasyImage");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
