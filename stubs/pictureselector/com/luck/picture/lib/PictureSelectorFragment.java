// Replacement for PictureSelector v2 (served only in a version that does not fit): the headless
// fragment that starts the system picker and turns its answer into LocalMedia items. Copying and
// compressing run on a worker thread; the listener is called on the main thread.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorFragment extends Fragment {

    private static final String TAG = "PictureSelectorFragment";
    /** Longest side of a compressed image. */
    private static final int COMPRESS_MAX_SIDE = 1920;

    private final ActivityResultLauncher<Intent> launcher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPicked);
    private PictureSelectionModel model;

    static void start(FragmentActivity activity, PictureSelectionModel model) {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.model = model;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (model == null) {
            // Recreated by the system without its pick: nobody waits for the answer.
            remove();
        } else if (savedInstanceState == null) {
            launcher.launch(model.pickIntent());
        }
    }

    private void onPicked(ActivityResult result) {
        PictureSelectionModel pick = model;
        remove();
        if (pick == null || pick.listener == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        OnResultCallbackListener<LocalMedia> listener = pick.listener;
        if (uris.isEmpty()) {
            listener.onCancel();
            return;
        }
        Context context = requireContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<LocalMedia> media = new ArrayList<>();
            // The system picker sets no upper limit, so any items past maxSelectNum are dropped
            // without notice here, whereas PictureSelector's own grid refuses a selection beyond
            // that number while the user picks.
            for (int i = 0; i < uris.size() && i < pick.maxSelectNum; i++) {
                media.add(toLocalMedia(context, uris.get(i), i, pick));
            }
            main.post(() -> listener.onResult(media));
        }, TAG).start();
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private static LocalMedia toLocalMedia(Context context, Uri uri, int index, PictureSelectionModel pick) {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (mimeType == null && extension != null && !extension.isEmpty()) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        if (extension == null || extension.isEmpty()) {
            String fromMime = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            extension = fromMime != null ? fromMime : "jpg";
        }
        String realPath = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            realPath = uri.getPath();
        } else {
            File dir = new File(context.getCacheDir(), "PictureSelector");
            File copy = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + "." + extension);
            if ((dir.isDirectory() || dir.mkdirs()) && copy(resolver, uri, copy)) {
                realPath = copy.getAbsolutePath();
            }
        }
        String compressPath = null;
        if (pick.compress && realPath != null && mimeType.startsWith("image/") && !mimeType.equals("image/gif")
                && new File(realPath).length() > pick.minimumCompressSizeKb * 1024L) {
            compressPath = compress(context, realPath, index);
        }
        return new LocalMedia(uri.toString(), realPath, compressPath, mimeType);
    }

    private static boolean copy(ContentResolver resolver, Uri uri, File target) {
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            target.delete();
            return false;
        }
    }

    /** Scales the image down to COMPRESS_MAX_SIDE and writes it as JPEG; null when that is no smaller. */
    private static String compress(Context context, String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File target = new File(new File(path).getParentFile(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            target.delete();
            return null;
        } finally {
            bitmap.recycle();
        }
        if (target.length() == 0 || target.length() >= new File(path).length()) {
            target.delete();
            return null;
        }
        return target.getAbsolutePath();
    }
}
