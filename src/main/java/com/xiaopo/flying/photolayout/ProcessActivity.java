/*
 * Hosts the puzzle editor. It reads the layout keys from its starting intent, shows that layout in
 * a PuzzleView, fills each tapped piece from the image picker and saves the finished puzzle as a
 * JPEG. Taps go from the view's listener into pickPiece, whose callback decodes the chosen file
 * and hands it back to the same view by piece index. save reads the view's rendered bitmap.
 */
package com.xiaopo.flying.photolayout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import app.permission.callback.ActivityResultCallback;
import app.picker.ImagePicker;
import app.resource.DrawableIds;

import com.renbera.libs.base.BaseActivity;
import com.xiaohouzi.smartps.R;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the layout PlaygroundActivity chose ("type", "piece_size", "theme_id"). A tap on a piece
 * picks its picture; save writes the puzzle as a JPEG under Pictures/Puzzle.
 */
public class ProcessActivity extends BaseActivity {
    private PuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);

        Intent intent = getIntent();
        puzzleView = findViewById(R.id.puzzle_view);
        // When the extras are absent the defaults are type 1 (straight), piece count 0 and theme
        // 0. The layout found is passed straight to the view, which sizes its piece array from it.
        puzzleView.setPuzzleLayout(LayoutProvider.getLayout(intent.getIntExtra("type", 1),
                intent.getIntExtra("piece_size", 0), intent.getIntExtra("theme_id", 0)));
        // Drawn in every piece that has no picture yet, sized to a third of the piece's shorter
        // side.
        puzzleView.setPlaceholder(ContextCompat.getDrawable(this, DrawableIds.replace_add_picture));
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(int index) {
                pickPiece(index);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void pickPiece(final int index) {
        // index is final so the anonymous callback can write the picked bitmap back into the piece
        // that was tapped. The picker returns its choice under "selectItems", and only the first
        // path is used.
        startActivityWithCallback(ImagePicker.getInstance().setTitle("选择图片").createIntent(activity),
                new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent data) {
                        // Large photos are read at a fraction of their size, at most about 1024 px.
                        String path = data.getStringArrayListExtra("selectItems").get(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode only fills outWidth and outHeight and allocates no
                        // pixels. The second pass then decodes with the sample size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        // For a 4000 by 3000 photo the longer side gives 4000 / 1024 = 3. A 1500
                        // px photo gives 1 and is read at full size.
                        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
                        options.inJustDecodeBounds = false;
                        puzzleView.setPiece(index, BitmapFactory.decodeFile(path, options));
                    }

                    // Cancelling leaves the piece as it was.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void save() {
        File file = FileUtils.getNewFile(this, "Puzzle", Bitmap.CompressFormat.JPEG);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // createBitmap renders the view at its current size, so the saved image has the view's
            // pixel size. 90 is the JPEG quality.
            puzzleView.createBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The media scanner broadcast makes the new file show up in the gallery without
            // waiting for a rescan.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(this, "已保存到 " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
