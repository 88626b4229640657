// Stand-in for the in-house picture selector library cn.sylarel.android.picture (PictureSelector), which no served package provides.
// It opens Android's own content picker (ACTION_GET_CONTENT) and reads the picked items back from the result intent.
package cn.sylarel.android.picture;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@code create(activity).openGallery(type)...forResult(code)} and
 * {@link #obtainMultipleResult(Intent)} in onActivityResult.
 */
public class PictureSelector {

    /** selectionMode value for picking several items. */
    public static final int MULTIPLE = 2;

    /** Application context kept to copy picked content into local files. */
    private static Context sAppContext;

    /** Most items the last opened pick may return; the system picker cannot limit this itself. */
    private static int sMaxSelectNum = Integer.MAX_VALUE;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /**
     * Reads the picked items (clip data for several, data for one). Content URIs are copied into the
     * app's cache so that each item has a local file path; file URIs give their path directly.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && i < sMaxSelectNum; i++) {
            result.add(new LocalMedia(toPath(uris.get(i), i)));
        }
        return result;
    }

    private static String toPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (sAppContext == null) {
            return uri.toString();
        }
        File dir = new File(sAppContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return uri.toString();
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return uri.toString();
        }
    }

    /**
     * Options for one pick. Only the mime type and whether several items may be picked reach the
     * system picker; the other options (grid, camera, zoom, compression) belong to a custom gallery
     * screen and are kept without effect.
     */
    public static class PictureSelectionModel {
        private final Activity mActivity;
        private final int mMimeType;
        private int mMaxSelectNum = 9;
        private int mSelectionMode = MULTIPLE;

        PictureSelectionModel(Activity activity, int mimeType) {
            mActivity = activity;
            mMimeType = mimeType;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            mMaxSelectNum = maxSelectNum;
            return this;
        }

        public PictureSelectionModel imageSpanCount(int spanCount) {
            return this;
        }

        public PictureSelectionModel selectionMode(int selectionMode) {
            mSelectionMode = selectionMode;
            return this;
        }

        public PictureSelectionModel minimumCompressSize(int kb) {
            return this;
        }

        public PictureSelectionModel isCamera(boolean camera) {
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
            return this;
        }

        public PictureSelectionModel compress(boolean compress) {
            return this;
        }

        /** Opens the system picker; the result comes to the activity's onActivityResult with this code. */
        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(PictureMimeType.toMime(mMimeType));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == MULTIPLE && mMaxSelectNum > 1);
            sMaxSelectNum = mSelectionMode == MULTIPLE ? mMaxSelectNum : 1;
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
