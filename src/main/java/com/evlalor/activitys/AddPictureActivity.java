/*
 * Shows one image with controls for shape, corner size, filter, stroke, color, mirror and a seek
 * bar value, and returns the choices as a PsInfo of type picture. onCreate calls initFromIntent,
 * which builds the views through initViews and then either takes a "filePath" extra for a new
 * picture or restores every control from a "psInfo" extra being edited. Changing the filter
 * reloads the preview through loadImage with matching transforms; the action button calls
 * saveAndFinish, which reads all controls back into a new PsInfo and returns it with RESULT_OK.
 * The filters list built in initViews maps spinner labels to FilterType in both directions.
 */
package com.evlalor.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bubbleseekbar.BubbleSeekBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.colorpickerview.view.ColorPanelView;
import com.renbera.libs.base.BaseActivity;
import com.nicespinner.NiceSpinner;

import app.color.picker.ColorPickerDialog;

import app.analytics.Analytics;
import image.transform.FilterEntry;
import app.model.ps.FilterType;
import app.model.ps.PsImageInfo;
import app.model.ps.PsInfo;
import app.model.ps.PsType;
import app.model.ps.ShapeType;
import app.resource.AnimIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AddPictureActivity extends BaseActivity {
    private ImageButton closeButton;
    private NiceSpinner shapeSpinner;
    private NiceSpinner filterSpinner;
    private TextView roundLabel;
    private EditText roundEditText;
    private Switch strokeSwitch;
    private EditText strokeEditText;
    private Switch mirrorSwitch;
    private ColorPanelView colorPanel;
    private BubbleSeekBar bubbleSeekBar;
    private Button actionButton;
    private TextView alphaTextView;
    private ImageView imageView;
    /**
     * Set in initFromIntent from whichever extra is present; every preview reload and the returned
     * Uri are built from it.
     */
    private String filePath = null;
    private TextView titleView;

    private List<FilterEntry> filters;
    /**
     * Only set when editing; showShape reads its skew.
     */
    private PsInfo stickerInfo;
    /**
     * True when no psInfo extra was passed.
     */
    private boolean isNewSticker;

    /**
     * Builds a new PsInfo instead of changing the incoming one: flags takes the seek bar progress,
     * group the panel color and visible the mirror switch. For example, progress 80, stroke switch
     * on with "3" and a corner field of "12" give flags 80, order 3 and skew 12.
     */
    public void saveAndFinish(Uri uri) {
        PsInfo stickerInfo = new PsInfo();
        stickerInfo.psType = PsType.picture;
        stickerInfo.flags = bubbleSeekBar.getProgress();
        stickerInfo.group = colorPanel.getColor();
        // With the switch off or the field empty the width is 0, which means no stroke, as
        // initFromIntent reads it.
        stickerInfo.order = strokeSwitch.isChecked() && strokeEditText.length() > 0 ? Integer.parseInt(strokeEditText.getText().toString()) : 0;
        stickerInfo.visible = mirrorSwitch.isChecked();
        // Read whatever shape is chosen; an empty corner field gives 0, a square corner.
        stickerInfo.skew = roundEditText.length() > 0 ? Float.parseFloat(roundEditText.getText().toString()) : 0;
        PsImageInfo psImageInfo = new PsImageInfo();
        // The Uri was made with Uri.fromFile, so getPath gives back the same file path that
        // filePath holds.
        psImageInfo.path = uri.getPath();
        // The filter type is found by matching the spinner's label text against the filters list.
        psImageInfo.filterType = FilterEntry.findTypeByLabel(filterSpinner.getSelectedItem().toString(), filters);
        stickerInfo.psImageInfo = psImageInfo;
        psImageInfo.shape = toShape(shapeSpinner.getSelectedItem().toString());
        Intent intent = new Intent();
        intent.setData(uri);
        Bundle bundle = new Bundle();
        bundle.putSerializable("psInfo", stickerInfo);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Maps a spinner label to a ShapeType; any unknown label falls to the default branch, which
     * shares the Rectangle case. The fourth label maps to ShapeType.Circle, the same pairing
     * showShape uses, so a stored shape survives a round trip.
     */
    public ShapeType toShape(String str) {
        ShapeType shape = ShapeType.Rectangle;
        switch (str) {
            default:
            case "矩形":
                shape = ShapeType.Rectangle;
                break;
            case "圆形":
                shape = ShapeType.Round;
                break;
            case "椭圆":
                shape = ShapeType.Oval;
                break;
            case "圆角":
                shape = ShapeType.Circle;
                break;
        }
        return shape;
    }

    /**
     * Inverse of toShape. For Circle it also reveals the corner inputs and fills them with skew
     * cut to an int, so 12.7 shows as "12"; it is called only from the edit branch, where
     * stickerInfo is set.
     */
    public void showShape(ShapeType shapeType) {
        String shapeName;
        switch (shapeType) {
            default:
            case Rectangle:
                shapeName = "矩形";
                break;
            case Round:
                shapeName = "圆形";
                break;
            case Oval:
                shapeName = "椭圆";
                break;
            case Circle:
                shapeName = "圆角";
                break;
        }
        shapeSpinner.setSelectedIndex(shapeName);
        if (shapeName.equals("圆角")) {
            roundLabel.setVisibility(View.VISIBLE);
            roundEditText.setVisibility(View.VISIBLE);
            roundEditText.setText(String.valueOf((int) stickerInfo.skew));
        }
    }

    /**
     * Both of Glide's caches are skipped, so each filter or mirror change decodes the file again
     * with the new transforms.
     */
    private void loadImage(Uri uri, Transformation<Bitmap>... transformations) {
        Glide.with(activity).load(uri).transform(transformations).
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into(imageView);
    }


    /**
     * The dialog starts from the panel's current color and writes every change straight back to
     * the panel, which saveAndFinish reads.
     */
    private void pickColor(final AppCompatActivity host, final ColorPanelView colorPanel) {
        ColorPickerDialog dialog = ColorPickerDialog.newInstance(colorPanel.getColor(), true);
        dialog.setColorChangeListener(new ColorPickerDialog.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                colorPanel.setColor(color);
            }

            @Override
            public void onDialogDismissed() {

            }
        });
        dialog.show(host.getSupportFragmentManager());
    }

    private void initFromIntent() {

        setTitle("");
        setSwipeEdgeEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Views and the filters list must exist before either branch below fills or looks them up.
        initViews();

        Object obj = getIntent().getSerializableExtra("psInfo");
        if (obj == null) {
            isNewSticker = true;
            // New pictures need the "filePath" extra, since a File is built from it at once.
            filePath = getIntent().getStringExtra("filePath");
            final Uri uri = Uri.fromFile(new File(filePath));
            // A new picture is previewed with no filter and no mirroring.
            loadImage(uri, FilterEntry.createTransforms(activity, FilterType.None, false));
        } else {
            stickerInfo = (PsInfo) obj;
            PsImageInfo imageInfo = stickerInfo.psImageInfo;
            filePath = imageInfo.path;

            showShape(imageInfo.shape);
            colorPanel.setColor(stickerInfo.group);
            // The stroke switch stays off unless the stored width is above 0, matching
            // saveAndFinish, which stores 0 for no stroke.
            strokeSwitch.setChecked(false);
            if (stickerInfo.order > 0) {
                strokeSwitch.setChecked(true);
                strokeEditText.setText(String.valueOf(stickerInfo.order));
            }
            mirrorSwitch.setChecked(stickerInfo.visible);

            filterSpinner.setSelectedIndex(FilterEntry.findLabelByType(stickerInfo.psImageInfo.filterType, filters));
            bubbleSeekBar.setProgress(stickerInfo.flags);
            // Uses the same percent form as the seek bar's action-up handler.
            alphaTextView.setText(stickerInfo.flags + "%");
            titleView.setText("图片修改");
            actionButton.setText("修改");


            final Uri uri = Uri.fromFile(new File(filePath));
            loadImage(uri, FilterEntry.createTransforms(activity, stickerInfo.psImageInfo.filterType, stickerInfo.visible));

        }

    }

    private void initViews() {
        setFinishOnTouchOutside(false);
        titleView = findViewById(ViewIds.add_picture_title);
        closeButton = findViewById(ViewIds.activity_add_picture_close);
        shapeSpinner = findViewById(ViewIds.shape_NiceSpinner);
        filterSpinner = findViewById(ViewIds.filter_NiceSpinner);
        roundLabel = findViewById(ViewIds.round_text);
        roundEditText = findViewById(ViewIds.round_editText);
        strokeSwitch = findViewById(ViewIds.activity_switch_stroke);
        mirrorSwitch = findViewById(ViewIds.activity_switch_mirror);
        colorPanel = findViewById(ViewIds.activity_text_color_ColorPanelView);
        strokeEditText = findViewById(ViewIds.stroke_editText);
        bubbleSeekBar = findViewById(ViewIds.bubbleSeekBar);
        alphaTextView = findViewById(ViewIds.bg_alpha_textView);
        actionButton = findViewById(ViewIds.add_picture_button);
        imageView = findViewById(ViewIds.add_picture_ImageView);

        // These labels must match the strings in toShape and showShape exactly, since shapes are
        // passed around as label text.
        LinkedList<String> shapes = new LinkedList<>(Arrays.asList("矩形", "圆形", "椭圆", "圆角"));
        shapeSpinner.attachDataSource(shapes);

        LinkedList<String> effectNames = new LinkedList<>(Arrays.asList("默认", "黑白", "卡通", "朦胧", "复古", "怀旧", "胶片", "像素化", "素描", "梦幻", "光泽", "油画", "隆重"));
        // Lookups by label and by type both search this list, so it has to be built from the same
        // labels the spinner shows.
        filters = FilterEntry.buildEntries(effectNames);
        filterSpinner.setItemNums(6);
        filterSpinner.attachDataSource(effectNames);

        // The corner label and field are shown only while the label for ShapeType.Circle is
        // selected.
        shapeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int visibility = View.GONE;
                if (shapeSpinner.getSelectedItem().toString().equals("圆角")) {
                    visibility = View.VISIBLE;
                }
                roundLabel.setVisibility(visibility);
                roundEditText.setVisibility(visibility);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Reloads the preview with the chosen filter and the mirror switch's current state.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterType ft = FilterEntry.findTypeByLabel(filterSpinner.getSelectedItem().toString(), filters);
                final Uri uri = Uri.fromFile(new File(filePath));
                loadImage(uri, FilterEntry.createTransforms(activity, ft, mirrorSwitch.isChecked()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The percent label changes only when the thumb is released.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float v) {
                alphaTextView.setText(String.valueOf(progress) + "%");
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });
        // White is the starting color for new pictures; the edit branch of initFromIntent
        // overwrites it afterwards.
        colorPanel.setColor(Color.WHITE);
        colorPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickColor(activity, colorPanel);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both adding and editing end in saveAndFinish with a Uri for the current file.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri = Uri.fromFile(new File(filePath));
                if (actionButton.getText().toString().equals("添加") && isNewSticker) {
                    saveAndFinish(uri);
                } else {
                    saveAndFinish(uri);
                }


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_add_picture);
        initFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    /**
     * Every exit, including the close button and saveAndFinish, plays this pair of transition
     * animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimIds.activity_push_transparent, AnimIds.activity_push_bottom);
    }
}
