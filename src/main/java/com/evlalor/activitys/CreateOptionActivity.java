/*
 * Lets the user choose a background for a new canvas and returns it to the caller as a URI, with
 * an "alpha" float and the "size" extra. onCreate sets the layout, then readIntentAndInit reads
 * the title, isEnabled and size extras, and initViews binds the views and their listeners. Three
 * radio modes share the color panel, the image view and the format spinner. In the solid color and
 * transparent fill modes, generatePicture renders a bitmap off the UI thread. In picture mode, the
 * image picker and CropImageActivity run in turn and the cropped URI is kept in pictureUri. Both
 * OK paths end in finishWithResult, which sets RESULT_OK and closes.
 */
package com.evlalor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.colorpickerview.view.ColorPanelView;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.nicespinner.NiceSpinner;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.AppUtils;
import app.common.util.IntentUtils;
import app.media.BitmapOps;
import app.permission.callback.ActivityResultCallback;
import app.color.picker.ColorPickerDialog;
import app.picker.ImageEngine;
import app.picker.ImagePicker;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CreateOptionActivity extends BaseActivity {


    private TextView titleTextView;
    private TextView resolutionTextView;
    private ImageButton closeButton;
    private EditText widthEditText;
    private EditText heightEditText;
    private NiceSpinner formatSpinner;
    private RadioGroup radioGroup;
    private RadioButton colorRadioButton;
    private RadioButton pngRadioButton;
    private RadioButton pictureRadioButton;
    private ColorPanelView colorPanelView;
    private ImageView imageView;
    private TextView tipTextView;
    private Button okButton;


    private String title;
    private Uri pictureUri;
    /**
     * Color chosen in color mode, kept apart from the panel so that switching to the transparent
     * mode and back restores it.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Target size taken from the size extra, and initViews reads its fields, so the caller must
     * supply it. It is replaced by the typed size when a bitmap is generated and by 256 x 256 on a
     * long press of OK. It is returned to the caller and passed to the cropper.
     */
    private Size size;
    /**
     * From the isEnabled extra. When false, the width and height fields are read-only and the
     * resolution label says custom sizes are not supported.
     */
    private boolean sizeEnabled;

    // 完成
    private void finishWithResult(Uri resultUri) {
        // Picture mode reports full opacity. The two fill modes report the panel color's alpha, so
        // the transparent mode, whose panel stays Color.TRANSPARENT, reports 0.
        float alpha = 1;
        RadioButton selButton = getCheckedButton();
        if(selButton.getId() == ViewIds.create_option_radioButton1 || selButton.getId() == ViewIds.create_option_radioButton2) {
            alpha = colorToAlpha(colorPanelView.getColor());
        }

        Intent intent = new Intent();
        intent.setData(resultUri);
        intent.putExtra("alpha", alpha);

        Bundle bundle = new Bundle();
        // In picture mode this is the size from the intent or the long-press value, not the pixel
        // size of the chosen picture.
        bundle.putSerializable("size", this.size);
        intent.putExtras(bundle);

        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    // 不透明 0 - 1.0
    private float colorToAlpha(int color) {
        // Color.alpha of WHITE is 255, so this scales the 0-255 alpha channel to 0..1. For
        // example, 0x80FFFFFF gives 128/255 ≈ 0.50 and Color.TRANSPARENT gives 0.
        return (float)Color.alpha(color) / (float)Color.alpha(Color.WHITE);
    }

    // 生成图片
    private void generatePicture() {
        // The extension chosen in the spinner ends this path and later decides the encoder, so
        // ".png" leads to savePng. Width and height are read here on the UI thread; an empty or
        // zero size keeps the screen open with a toast, since no bitmap can be made from it.
        final String picPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/picture_" + AppUtils.randomString(8) + formatSpinner.getSelectedItem().toString();
        // Color and sizes are captured here on the UI thread, so the worker below only uses these
        // final copies.
        final int color = colorPanelView.getColor();
        final int width = widthEditText.length() > 0 ? Integer.parseInt(widthEditText.getText().toString()) : 0;
        final int height = heightEditText.length() > 0 ? Integer.parseInt(heightEditText.getText().toString()) : 0;
        if (width <= 0 || height <= 0) {
            Toast.makeText(activity, "宽高须大于0", Toast.LENGTH_LONG).show();
            return;
        }
        // Bitmap creation and encoding run on a plain thread. Only the last step returns to the UI
        // thread through runOnUiThread, where finishWithResult calls setResult and finish.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Bitmap bm =  BitmapOps.createBitmap(color, width, height);
                // Written on the worker thread and read by finishWithResult, which runOnUiThread
                // schedules only after this write.
                size = new Size(width, height);

                // The encoder follows the spinner's extension, so a transparent fill, which forces
                // .png, keeps its alpha. Any other extension is written as JPEG.
                if(picPath.endsWith(".png")) {
                    BitmapOps.savePng(bm, picPath);
                } else {
                    BitmapOps.saveJpg(bm, picPath);
                }


                runOnUiThread(() -> {
                    Uri resultUri = Uri.fromFile(new File(picPath));
                    finishWithResult(resultUri);
                });
            }
        }).start();
    }

    private void readIntentAndInit() {
        setTitle("");
        setSwipeEdgeEnabled(false);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        title = getIntent().getStringExtra("title");
        sizeEnabled = getIntent().getBooleanExtra("isEnabled", false);
        Object obj = getIntent().getSerializableExtra("size");
        if(obj != null) {
            size = (Size)obj;
        }
        initViews();
    }

    private void initViews() {
        titleTextView = findViewById(ViewIds.create_option_title_textView);
        resolutionTextView = findViewById(ViewIds.create_option_resolution_textView);
        closeButton = findViewById(ViewIds.create_option_close);
        widthEditText = findViewById(ViewIds.create_option_text_width);
        heightEditText = findViewById(ViewIds.create_option_text_height);
        formatSpinner = findViewById(ViewIds.create_option_Spinner);
        radioGroup = findViewById(ViewIds.create_option_radioGroup);
        colorRadioButton = findViewById(ViewIds.create_option_radioButton1);
        pngRadioButton = findViewById(ViewIds.create_option_radioButton2);
        pictureRadioButton = findViewById(ViewIds.create_option_radioButton3);
        tipTextView = findViewById(ViewIds.create_option_tip_modify);
        okButton = findViewById(ViewIds.create_option_button_ok);

        // Color mode is checked before the group listener is attached below, so this first choice
        // does not run the color-mode branch that shows the tip and sets the suffix.
        colorRadioButton.setChecked(true);
        titleTextView.setText(title);
        widthEditText.setText(String.valueOf(size.width));
        heightEditText.setText(String.valueOf(size.height));
        widthEditText.setEnabled(sizeEnabled);
        heightEditText.setEnabled(sizeEnabled);
        // Puts the cursor after the prefilled width so typing appends to it.
        widthEditText.setSelection(widthEditText.getText().length());
        if(!sizeEnabled) {
            resolutionTextView.setText("分辨率（贴图模式不支持自定义分辨率）");
        }
        // Spinner
        List<String> items = new LinkedList<>(Arrays.asList(".jpg", ".png"));
        // The entries are the literal extensions, appended to output paths as they are and matched
        // by setSelectedIndex(String) in the mode branches and in the crop result.
        formatSpinner.attachDataSource(items);
        // imageView
        colorPanelView = findViewById(ViewIds.create_option_ColorPanelView);
        colorPanelView.setSize(10);
        imageView = findViewById(ViewIds.create_option_iamgeView);

        // Init
        colorPanelView.setColor(selectedColor);

        // Every child is unchecked and then the chosen mode's button is rechecked. The tip is
        // hidden first so that only color mode shows it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // 不能多选
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);
                    radioButton.setChecked(false);
                }
                tipTextView.setVisibility(View.GONE);

                // Color mode restores selectedColor to the panel and picks .jpg or .png from that
                // color's alpha.
                if(id == ViewIds.create_option_radioButton1) {
                    colorRadioButton.setChecked(true);
                    colorPanelView.setColor(selectedColor);
                    colorPanelView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    tipTextView.setVisibility(View.VISIBLE);
                    updateSuffixForColor(selectedColor);

                } else if(id == ViewIds.create_option_radioButton2) {
                    // Transparent mode shows a fully transparent panel and forces .png.
                    // selectedColor is left untouched.
                    pngRadioButton.setChecked(true);
                    // png透明背景
                    colorPanelView.setColor(Color.TRANSPARENT);
                    // png
                    formatSpinner.setSelectedIndex(".png");
                    colorPanelView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                } else if(id == ViewIds.create_option_radioButton3) {
                    pictureRadioButton.setChecked(true);

                    // With no picture yet, a placeholder drawable is shown, loaded without disk
                    // caching. Otherwise the last cropped picture is shown. Picture mode defaults
                    // the spinner to .jpg, and a later crop result may set it again.
                    RequestBuilder requestBuilder = (pictureUri == null) ? Glide.with(activity).load(DrawableIds.replace_add_picture).diskCacheStrategy(DiskCacheStrategy.NONE)
                            : Glide.with(activity).load(pictureUri);
                    requestBuilder.into(imageView);


                    colorPanelView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // jpeg
                    formatSpinner.setSelectedIndex(".jpg");
                }
            }
        });

        colorPanelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton selButton = getCheckedButton();
                // The color picker opens only in color mode. Taps in transparent mode are ignored,
                // so that panel stays transparent.
                if(selButton.getId() == ViewIds.create_option_radioButton1) {
                    ColorPickerDialog colorPickerDialog = ColorPickerDialog.newInstance(colorPanelView.getColor(), true);
                    colorPickerDialog.setColorChangeListener(new ColorPickerDialog.ColorChangeListener() {
                        @Override
                        public void onColorChanged(int color) {
                            colorPanelView.setColor(color);
                            // selectedColor is kept in step so the color survives mode switches,
                            // and the suffix follows the new alpha.
                            selectedColor = color;
                            updateSuffixForColor(color);
                        }

                        @Override
                        public void onDialogDismissed() {
                        }
                    });
                    colorPickerDialog.show(activity.getSupportFragmentManager());
                }
            }
        });

        // The image view is visible only in picture mode, so tapping it is the way into picking
        // and cropping.
        imageView.setOnClickListener(v -> {
            pickPicture();
        });

        closeButton.setOnClickListener(v -> finish());


        // Fill modes render a new file. Picture mode returns the cropped URI directly and will not
        // finish until one exists.
        okButton.setOnClickListener(v -> {
            RadioButton radioButton = getCheckedButton();
            if (radioButton.getId() == ViewIds.create_option_radioButton1 || radioButton.getId() == ViewIds.create_option_radioButton2) {
                generatePicture();
            } else if (radioButton.getId() == ViewIds.create_option_radioButton3) {
                if (pictureUri != null) {
                    finishWithResult(pictureUri);
                } else {
                    Toast.makeText(activity, "未选择图片", Toast.LENGTH_LONG).show();
                }
            }
        });

        okButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              // Fills in 256 x 256 and sets size directly. In picture mode this changes both the
              // returned size and the ratio of the next crop.
              widthEditText.setText("256");
              heightEditText.setText("256");
              size = new Size(256, 256);
              return true;
            }
        });
    }

    private void pickPicture() {
        // Picking and cropping are chained through two callbacks. The picker result starts
        // CropImageActivity, and the crop result updates pictureUri, the preview and the spinner.
        startActivityWithCallback(ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .setMultiSelect(true)
                .setImageLoader(new ImageEngine())
                .createIntent(activity), new ActivityResultCallback() {
            @Override
            public void onResult(Intent data) {

                List<String> items = data.getStringArrayListExtra("selectItems");
                // Multi-select is enabled, but only the first selected path is used.
                String filePath = items.get(0);

                Intent cropIntent = IntentUtils.createIntent(activity, CropImageActivity.class);
                // The current extension and target size go to the cropper. With a size present,
                // the cropper fixes its frame to width:height, so 1080 x 1920 gives a 9:16 frame.
                cropIntent.putExtra("suffix", formatSpinner.getSelectedItem().toString());
                cropIntent.putExtra("filePath", filePath);

                Bundle bundle = new Bundle();
                bundle.putSerializable("size", size);

                cropIntent.putExtras(bundle);
                activity.startActivityWithCallback(cropIntent, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent data) {
                        // A null result leaves the earlier picture and format as they were.
                        if(data != null) {
                            Uri uri = data.getData();
                            pictureUri = uri;
                            Glide.with(activity).load(uri).into(imageView);
                            String format = data.getStringExtra("suffix");
                            // The cropper lets the user change the extension, so the spinner takes
                            // the returned suffix.
                            formatSpinner.setSelectedIndex(format);
                        }
                    }

                    @Override
                    public void onCancel() {}
                });
            }

            @Override
            public void onCancel() {}
        });


    }

    // by Color 判断是否png/jpeg
    public void updateSuffixForColor(int color) {
        // Only a fully opaque color keeps .jpg, so transparency is not lost to JPEG. For example,
        // 0xFF336699 gives alpha 1 and .jpg, while 0x80FFFFFF gives about 0.50 and .png.
        float alpha = colorToAlpha(color);
        // jpg/png 切换
        if(alpha != 1) {
            formatSpinner.setSelectedIndex(".png");
        } else {
            formatSpinner.setSelectedIndex(".jpg");
        }
    }

    // 返回选中的按钮；都未选中时返回最后一个子项
    public RadioButton getCheckedButton() {
        // Starts from colorRadioButton, which is returned only if the group has no children.
        // Otherwise each child must be a RadioButton, and when none is checked the loop ends
        // holding the last one.
        RadioButton checkedButton = colorRadioButton;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            checkedButton = (RadioButton)radioGroup.getChildAt(i);
            if(checkedButton.isChecked()) {
                break;
            }
        }
        return checkedButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before readIntentAndInit, whose findViewById calls depend on it.
        setContentView(LayoutIds.activity_create_option);

        readIntentAndInit();
    }
}
