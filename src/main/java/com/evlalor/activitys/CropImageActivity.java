/*
 * Crops the image file named in the filePath extra and returns the saved crop as the result URI,
 * with the chosen extension in suffix. initUi reads the extras. With a size extra, the frame is
 * locked to that width:height ratio and the ratio spinner is hidden. Otherwise the spinner offers
 * preset ratios, starting at free cropping. The crop button writes a new file in the app's
 * external pictures directory, encoded as PNG or JPEG by the selected extension, and the activity
 * finishes with RESULT_OK only after the save succeeds. onPause and onResume report to Analytics.
 */
package com.evlalor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cropimageview.CropImageView;
import com.cropimageview.callback.CropCallback;
import com.cropimageview.callback.SaveCallback;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.nicespinner.NiceSpinner;

import app.resource.ViewIds;
import app.resource.LayoutIds;
import app.analytics.Analytics;
import app.util.AppUtils;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CropImageActivity extends BaseActivity {

    // UI
    private CropImageView cropImageView;
    private NiceSpinner cropRatioSpinner;
    private Button cropButton;
    private ImageButton rotateButton;
    private NiceSpinner formatSpinner;

    // data
    private CropImageView.CropMode cropMode;
    /**
     * Initial extension for the format spinner, set to .jpg when the caller sends none.
     */
    private String suffix;

    private void init() {

        initUi();
    }

    private void initUi() {
        setTitle("裁剪图片");
        clearNavigationClickListener();
        setSwipeEdgeEnabled(false);

        cropImageView = findViewById(ViewIds.cropImageView);
        cropRatioSpinner = findViewById(ViewIds.crop_spinner);
        cropButton = findViewById(ViewIds.crop_button);
        formatSpinner = findViewById(ViewIds.crop_png_Spinner);
        rotateButton = findViewById(ViewIds.crop_rotate_button);


        String filePath = getIntent().getStringExtra("filePath");
        Object sizeObj = getIntent().getSerializableExtra("size");

        suffix = getIntent().getStringExtra("suffix");
        if(suffix == null) {
            suffix = ".jpg";
        }

        if(sizeObj != null) {
            Size size = (Size)sizeObj;
            // A fixed size such as 1080 x 1920 sets a custom 1080:1920 frame, and hiding the
            // spinner keeps the user from choosing another ratio.
            cropRatioSpinner.setVisibility(View.GONE);
            cropImageView.setCustomRatio(size.width, size.height);
            cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
        } else {
            cropRatioSpinner.setVisibility(View.VISIBLE);
            List<String> list = new LinkedList<>(Arrays.asList(
                    "1:1", "3:4", "4:3", "9:16", "16:9", "自定义"
            ));
            // These labels must match the cases in cropModeForName, where 自定义 maps to free
            // cropping.
            cropRatioSpinner.attachDataSource(list);
            // CUSTOM/FREE
            cropMode = cropModeForName("自定义");
            cropRatioSpinner.setSelectedIndex("自定义");
            cropImageView.setCropMode(cropMode);

            cropRatioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The mode comes from the selected label text, not from the position i.
                    CropImageView.CropMode cropMode = cropModeForName(cropRatioSpinner.getSelectedItem().toString());
                    cropImageView.setCropMode(cropMode);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }


        // 使用JPEG
        cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG);


        // 加载图像
        Uri uri = Uri.fromFile(new File(filePath));
        Glide.with(activity).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).into(cropImageView);

        // Spinner
        List<String> items = new LinkedList<>(Arrays.asList(".jpg", ".png"));
        formatSpinner.attachDataSource(items);
        // Preselects the caller's extension, so the returned suffix stays the same unless the user
        // picks another.
        formatSpinner.setSelectedIndex(suffix);


        rotateButton.setOnClickListener(v -> {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        });

        cropButton.setOnClickListener(v -> {
            // A random 8-character name ending in the chosen extension. The same extension picks
            // the encoder below, so .png is saved as PNG and anything else as JPEG.
            String picPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture_" + AppUtils.randomString(8) + formatSpinner.getSelectedItem().toString();
            Uri saveUri = Uri.fromFile(new File(picPath));
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            if (picPath.endsWith(".png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            }


            // Crop and save report separately. A failure in either only shows a toast and leaves
            // the screen open, and only a successful save sets the result and finishes.
            cropImageView.startCrop(saveUri, compressFormat, new CropCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(activity, "无效图片!", Toast.LENGTH_LONG).show();
                }
            }, new SaveCallback() {
                @Override
                public void onSuccess(Uri uri) {

                    Intent intent = new Intent();
                    intent.setData(uri);
                    // The suffix is read from the spinner again here, and CreateOptionActivity
                    // applies it to its own spinner.
                    intent.putExtra("suffix", formatSpinner.getSelectedItem().toString());

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(activity, "无效图片", Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    // ["1:1", "3:4", "4:3", "9:16", "16:9", "自定义"];
    public CropImageView.CropMode cropModeForName(String name) {
        // Unknown labels fall back to FREE. For example, 4:3 gives RATIO_4_3 and 自定义 gives FREE.
        CropImageView.CropMode mode = CropImageView.CropMode.FREE;

        switch (name) {
            case "1:1":
                mode = CropImageView.CropMode.SQUARE; break;
            case "3:4":
                mode = CropImageView.CropMode.RATIO_3_4; break;
            case "4:3":
                mode = CropImageView.CropMode.RATIO_4_3; break;
            case "9:16":
                mode = CropImageView.CropMode.RATIO_9_16; break;
            case "16:9":
                mode = CropImageView.CropMode.RATIO_16_9; break;
            case "自定义":
                mode = CropImageView.CropMode.FREE; break;
        }

        return mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_crop_image);

        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with Analytics.onResume in onResume below.
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
