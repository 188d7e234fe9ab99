/*
 * An activity that sets no content view of its own: it opens the system content chooser, with an
 * optional camera entry, waits for the result, turns every returned Uri into a local file path and
 * hands the paths back before finishing. Callers configure it through Builder, whose intent extras
 * onCreate reads. onActivityResult gathers the Uris, copy streams non-file content into the
 * external cache, and the resulting ListItem objects also go to ItemCache.
 */
package app.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import app.picker.model.ListItem;
import app.util2.ImageLoader;
import app.util2.ItemCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images through the system's gallery (and camera, if asked) and returns their file paths
 * under "selectItems". Picked content is copied to files in the external cache.
 */
public class ImagePicker extends Activity {
    /**
     * Result key; its value lists one file path per picked item, in the order the picker returned
     * them.
     */
    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    /**
     * Fixed camera.jpg in the external cache, set again in every onCreate so onActivityResult can
     * still check it after the activity was recreated.
     */
    private File cameraFile;

    public static Builder getInstance() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Collects the options as extras; the key names here must match the ones onCreate reads.
         */
        private final Intent intent = new Intent();

        public Builder setTitle(String title) {
            intent.putExtra("title", title);
            return this;
        }

        /**
         * Adds a camera capture entry to the chooser; onCreate treats an absent value as false.
         */
        public Builder showCamera(boolean show) {
            intent.putExtra("camera", show);
            return this;
        }

        public Builder showImage(boolean show) {
            intent.putExtra("image", show);
            return this;
        }

        public Builder showVideo(boolean show) {
            intent.putExtra("video", show);
            return this;
        }

        /**
         * When false, onCreate limits the picker to a fixed list of still-image MIME types; an
         * absent value means true.
         */
        public Builder showGif(boolean show) {
            intent.putExtra("gif", show);
            return this;
        }

        /**
         * Stored under the framework's own key so onCreate can copy it onto the pick intent
         * unchanged.
         */
        public Builder setMultiSelect(boolean multi) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
            return this;
        }

        /** The system picker draws its own thumbnails, so the loader is not used. */
        public Builder setImageLoader(ImageLoader loader) {
            return this;
        }

        /**
         * Returns a copy, so later Builder calls do not change an intent already handed out, and
         * one Builder can make several intents.
         */
        public Intent createIntent(Context context) {
            return new Intent(intent).setClass(context, ImagePicker.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the restore check because onActivityResult needs it whether or not the
        // chooser was started by this instance.
        cameraFile = new File(getExternalCacheDir(), "camera.jpg");
        // After recreation the chooser is already running and its result comes to this instance,
        // so starting it again would open a second chooser.
        if (savedInstanceState != null) {
            return;
        }
        Intent in = getIntent();
        boolean image = in.getBooleanExtra("image", true), video = in.getBooleanExtra("video", false);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(image && video ? "*/*" : video ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, in.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        if (!in.getBooleanExtra("gif", true)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        Intent chooser = Intent.createChooser(pick, in.getStringExtra("title"));
        if (in.getBooleanExtra("camera", false)) {
            // Removes an older capture so that a non-zero length in onActivityResult can only come
            // from this camera run.
            cameraFile.delete();
            // The authority must match a FileProvider declared for this package; the content Uri
            // plus the write grant lets the camera app write into the private cache file.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        // Request code 1; onActivityResult does not compare it, since this is the only request
        // this activity starts.
        startActivityForResult(chooser, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sources are tried in order: a multi-item ClipData, then the single data Uri, then a
        // non-empty camera file; a cancelled pick normally matches none of them.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (cameraFile.length() > 0) {
            uris.add(Uri.fromFile(cameraFile));
        }
        ArrayList<String> paths = new ArrayList<>();
        List<ListItem> items = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                ListItem item = new ListItem();
                // file: Uris, such as the camera file, are used in place; other Uris are copied,
                // with paths.size() as the index that keeps names apart within one millisecond.
                item.path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri, paths.size());
                paths.add(item.path);
                items.add(item);
            }
        } catch (Exception e) {
            Toast.makeText(this, "无效图片", Toast.LENGTH_LONG).show();
            paths.clear();
        }
        // Without this branch no result is set, so the caller sees RESULT_CANCELED with no extra
        // and ItemCache is left untouched.
        if (resultCode == RESULT_OK && !paths.isEmpty()) {
            ItemCache.getInstance().setItems(items);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECT_IMAGES, paths));
        }
        // Runs on every path, failures included, so the activity always closes after one result.
        finish();
    }

    private String copy(Uri uri, int index) throws Exception {
        // The name is picked_<current millis>_<index>; each pick gets new names, and earlier
        // copies are not removed here.
        File file = new File(getExternalCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // even when a read fails, and the exception reaches onActivityResult.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
