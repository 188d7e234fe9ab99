/*
 * Runs a dialog-style screen where the user enters or edits a text layer: its text, position,
 * radius, scale, stroke, colours, font size, style flags and alignment. onCreate sets the layout
 * and posts initData, which reads an optional serialized PsInfo from the intent and hands it to
 * setupViews. setupViews binds every widget, wires the listeners and, when a PsInfo with text info
 * arrived, fills the form from it. On OK, collectTextInfo turns the form into a new PsInfo,
 * buildStaticLayout supplies width and height when adaptive size is on, and the result goes back
 * to the caller under the "psInfo" extra. The view fields are shared by these methods and stay
 * null until setupViews runs.
 */
package com.evlalor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.colorpickerview.view.ColorPanelView;
import com.renbera.libs.base.BaseActivity;
import com.nicespinner.NiceSpinner;
import com.evlalor.lib.TextPaints;

import app.color.picker.ColorPickerDialog;
import app.analytics.Analytics;
import app.model.ps.PsInfo;
import app.model.ps.PsTextInfo;
import app.model.ps.PsType;
import app.resource.AnimIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.util.KeyboardWatcher;
import app.util.ScreenUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AddTextActivity extends BaseActivity {
    ScrollView scrollView;
    /**
     * The section that is hidden when the launching intent sets isHidenAdaptiveSize to true.
     */
    private LinearLayout infoLayout;
    TextView titleText;
    ImageButton closeButton;
    EditText widthEdit;
    EditText heightEdit;
    Switch adaptiveSizeSwitch;

    EditText xEdit;
    EditText yEdit;
    EditText radiusEdit;
    EditText scaleEdit;
    EditText strokeEdit;
    ColorPanelView colorPanel;
    NiceSpinner sizeSpinner;
    ColorPanelView bgColorPanel;
    ColorPanelView strokeColorPanel;
    CheckBox boldCheck;
    CheckBox italicCheck;
    CheckBox underlineCheck;
    RadioGroup styleGroup;
    Switch hollowSwitch;
    EditText textEdit;
    Button okButton;

    /**
     * Returns the alignment for the first checked child of the group, and casts every child it
     * visits to RadioButton, so the children must be RadioButtons ordered left, centre, right.
     * Index 0 maps to ALIGN_NORMAL, 1 to ALIGN_CENTER and 2 to ALIGN_OPPOSITE. With nothing
     * checked, checkedIndex stays 0 and the result is ALIGN_NORMAL; an index above 2 also keeps
     * that default. setAlignment does the reverse mapping.
     */
    private Layout.Alignment readAlignment(RadioGroup rgStyle) {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        int childCount = rgStyle.getChildCount();
        int checkedIndex = 0;
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) rgStyle.getChildAt(i);
            if (radioButton.isChecked()) {
                checkedIndex = i;
                break;
            }
        }
        switch (checkedIndex) {
            case 0:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }
        return alignment;
    }

    /**
     * Measures the text as it will be drawn, so its size can stand in for a typed width and
     * height. The layout width is the widest line plus a padding of fontSize dp, capped at 80% of
     * the screen width. The height then follows from wrapping at that width, with spacing
     * multiplier 1 and no added spacing.
     */
    private StaticLayout buildStaticLayout(Activity activity, PsTextInfo textInfo) {
        String text = textInfo.text;
        TextPaint textPaint = TextPaints.createTextPaint(activity, textInfo);
        // Example: a 1080 px wide screen gives 1080 * 8 / 10 = 864 px; integer division drops any
        // fraction.
        int maxWidth = ScreenUtil.getScreenSize(activity).width * 8 / 10;

        String[] split = text.split("\\n");
        int realWidth = 0;
        for (int j = 0; j < split.length; j++) {
            String regEx = "<.*?>";//表示标签

            // Tags are stripped before measuring because Html.fromHtml below renders them as
            // styling, not as characters, so "a<b>bc</b>" is measured as "abc". The non-greedy .*?
            // ends each match at the first >, which keeps the text between two tags.
            String tempStr = split[j].replaceAll(regEx, "");
            int tempWidth = (int) textPaint.measureText(tempStr);
            if (tempWidth > realWidth) {
                realWidth = tempWidth;
            }
        }

        // A widest line of 0 px (every line empty after stripping tags), or one already at or past
        // the cap, gets the cap itself with no padding. Otherwise the line grows by
        // ScreenUtil.dpToPx of fontSize, and that sum is not capped again, so it can end up
        // slightly above maxWidth.
        if (realWidth != 0 && realWidth < maxWidth) {
            realWidth += ScreenUtil.dpToPx(activity, textInfo.fontSize);
        } else {
            realWidth = maxWidth;
        }

        // Italic is added as markup only after measuring, so the measured width does not include
        // it; the wrapper encloses the whole text, tags included.
        if (textInfo.italic) {
            text = "<i>" + text + "</i>";
        }
        Spanned spannedText = Html.fromHtml(text);
        // The layout is always built with ALIGN_NORMAL; the chosen alignment travels only in
        // textInfo. Passing includePad as true adds the font's top and bottom padding to the
        // height.
        return new StaticLayout(spannedText, textPaint, realWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
    }

    /**
     * Builds a new PsInfo from the form, or returns null when any of the eight text fields is
     * empty; callers treat null as a refusal and keep the form open. Only emptiness is checked
     * here, and the numeric contents go straight to Float.parseFloat and Integer.parseInt. Several
     * values land in differently named fields: radius in skew, background colour in layer, stroke
     * colour in group, stroke width in order, the hollow switch in shadow and the adaptive-size
     * switch in textInfo.enabled. Rotation always starts at 0.
     */
    private PsInfo collectTextInfo(Context context, EditText textEdit, EditText xEdit, EditText yEdit, EditText radiusEdit,
                                   EditText scaleEdit, Switch adaptiveSizeSwitch, EditText widthEdit, EditText heightEdit,
                                   ColorPanelView colorPanel, ColorPanelView bgColorPanel, NiceSpinner sizeSpinner,
                                   CheckBox boldCheck, CheckBox italicCheck, CheckBox underlineCheck, Switch hollowSwitch,
                                   RadioGroup rgStyle, ColorPanelView strokeColorPanel, EditText strokeEdit) {
        PsInfo psInfo = null;

        String text = textEdit.getText().toString();
        String width = widthEdit.getText().toString();
        String height = heightEdit.getText().toString();
        String x = xEdit.getText().toString();
        String y = yEdit.getText().toString();
        String radius = radiusEdit.getText().toString();
        String scale = scaleEdit.getText().toString();
        String stroke = strokeEdit.getText().toString();

        if (text.length() <= 0 || width.length() <= 0 || height.length() <= 0 || x.length() <= 0 ||
                y.length() <= 0 || radius.length() <= 0 || scale.length() <= 0 || stroke.length() <= 0) {
            return null;
        }

        psInfo = new PsInfo();
        psInfo.x = Float.parseFloat(x);
        psInfo.y = Float.parseFloat(y);
        psInfo.degree = 0;
        psInfo.skew = Float.parseFloat(radius);
        psInfo.scale = Float.parseFloat(scale);
        psInfo.psType = PsType.text;

        PsTextInfo textInfo = new PsTextInfo();
        textInfo.text = text;
        textInfo.enabled = adaptiveSizeSwitch.isChecked();
        // Width and height are parsed even when adaptive size is on; in that case the OK handler
        // replaces them afterwards with the measured layout size.
        psInfo.width = Integer.parseInt(width);
        psInfo.height = Integer.parseInt(height);
        textInfo.fontColor = colorPanel.getColor();
        psInfo.layer = bgColorPanel.getColor();
        psInfo.group = strokeColorPanel.getColor();
        psInfo.order = Integer.parseInt(stroke);

        // The selected item is one of the size strings supplied in setupViews, so it parses as an
        // integer.
        textInfo.fontSize = Integer.parseInt(sizeSpinner.getSelectedItem().toString());
        textInfo.bold = boldCheck.isChecked();
        textInfo.italic = italicCheck.isChecked();
        textInfo.underline = underlineCheck.isChecked();
        textInfo.shadow = hollowSwitch.isChecked();

        textInfo.alignment = readAlignment(rgStyle);

        psInfo.psTextInfo = textInfo;
        return psInfo;
    }

    /**
     * Opens a colour picker seeded with the panel's current colour and writes each picked colour
     * straight back to the panel. The panel therefore holds the state that collectTextInfo reads
     * later. strokeEdit is null for the font and background panels, which turns off the
     * stroke-width adjustment below.
     */
    private void showColorPicker(final AppCompatActivity activity, final ColorPanelView colorPanelView,
                                 final EditText strokeEdit) {
        int defaultColor = colorPanelView.getColor();
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newInstance(defaultColor, true);
        colorPickerDialog.setColorChangeListener(new ColorPickerDialog.ColorChangeListener() {

            @Override
            public void onDialogDismissed() {

            }

            @Override
            public void onColorChanged(int color) {
                colorPanelView.setColor(color);
                // Picking Color.TRANSPARENT leaves the stroke width as it is.
                if (color == Color.TRANSPARENT) {
                    return;
                }

                // a visible stroke colour needs a non-zero stroke width
                if (strokeEdit != null && strokeEdit.getText().toString().equals("0")) {
                    // Example: with a stroke of "0", picking red sets it to "5". Values such as
                    // "00" or "0.0" are left as typed, because the check is an exact string match.
                    strokeEdit.setText("5");
                }
            }

        });
        // The dialog is shown through the support fragment manager, which is why an
        // AppCompatActivity is required.
        colorPickerDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Each time the keyboard appears, scrolls the form down by the OK button's height plus 8 dp;
     * hiding the keyboard does nothing. It is called once, at the end of setupViews, after
     * okButton has been bound.
     */
    private void scrollOnKeyboard(final Button okButton) {
        new KeyboardWatcher(activity).setKeyboardListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {

            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                scrollView.smoothScrollBy(0, okButton.getHeight() + ScreenUtil.dpToPx(activity, 8.0F));
            }
        });
    }

    /**
     * Checks the radio button that matches the alignment, the inverse of readAlignment, so a saved
     * layer reopens with its alignment selected. Checking a child RadioButton lets the group
     * uncheck the others.
     */
    private void setAlignment(RadioGroup rgStyle, Layout.Alignment alignment) {
        int index = 0;
        switch (alignment) {
            case ALIGN_NORMAL:
                index = 0;
                break;
            case ALIGN_CENTER:
                index = 1;
                break;
            case ALIGN_OPPOSITE:
                index = 2;
                break;
        }
        RadioButton radioButton = (RadioButton) rgStyle.getChildAt(index);
        radioButton.setChecked(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews(PsInfo psInfo) {
        // Touches outside the dialog-styled window do not close it.
        setFinishOnTouchOutside(false);
        scrollView = findViewById(ViewIds.activity_add_text_scrollView);
        infoLayout = findViewById(ViewIds.activity_text_info_layout);
        titleText = findViewById(ViewIds.activity_add_text_title);
        closeButton = findViewById(ViewIds.activity_add_text_close);
        widthEdit = findViewById(ViewIds.activity_text_width);
        heightEdit = findViewById(ViewIds.activity_text_height);
        adaptiveSizeSwitch = findViewById(ViewIds.activity_switch_adaptive_size);

        // When the extra is absent it defaults to false, and the section stays visible.
        if (getIntent().getBooleanExtra("isHidenAdaptiveSize", false)) {
            infoLayout.setVisibility(View.GONE);
        }

        xEdit = findViewById(ViewIds.activity_text_x);
        yEdit = findViewById(ViewIds.activity_text_y);
        radiusEdit = findViewById(ViewIds.activity_text_radius);
        scaleEdit = findViewById(ViewIds.activity_text_scale);
        strokeEdit = findViewById(ViewIds.activity_text_stroke);
        colorPanel = findViewById(ViewIds.activity_text_color_ColorPanelView);
        sizeSpinner = findViewById(ViewIds.activity_text_size_Spinner);
        bgColorPanel = findViewById(ViewIds.activity_text_bg_ColorPanelView);
        strokeColorPanel = findViewById(ViewIds.activity_text_stroke_ColorPanelView);
        boldCheck = findViewById(ViewIds.activity_checkbox_bold);
        italicCheck = findViewById(ViewIds.activity_checkbox_italic);
        underlineCheck = findViewById(ViewIds.activity_checkbox_underline);
        styleGroup = findViewById(ViewIds.activity_radioGroup_text_style);
        RadioButton radioButtonLeft = findViewById(ViewIds.activity_radioButton_left);
        RadioButton radioButtonCenter = findViewById(ViewIds.activity_radioButton_center);
        RadioButton radioButtonRight = findViewById(ViewIds.activity_radioButton_right);
        hollowSwitch = findViewById(ViewIds.activity_switch_hollow);
        textEdit = findViewById(ViewIds.activity_editText_text);
        okButton = findViewById(ViewIds.activity_text_info_button_ok);

        // The size fields start enabled or disabled to match the switch's initial state, set
        // before any listener exists.
        widthEdit.setEnabled(!adaptiveSizeSwitch.isChecked());
        heightEdit.setEnabled(!adaptiveSizeSwitch.isChecked());
        adaptiveSizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                widthEdit.setEnabled(!checked);
                heightEdit.setEnabled(!checked);

                // Turning adaptive size on writes zeros into the size fields, which keeps them
                // non-empty so collectTextInfo still accepts the form. Turning it off fills them
                // with the measured layout size as a starting point. If any other field is empty,
                // collectTextInfo returns null and the zeros stay.
                if (checked) {
                    widthEdit.setText("0");
                    heightEdit.setText("0");
                } else {
                    PsInfo psInfo = collectTextInfo(activity, textEdit, xEdit, yEdit, radiusEdit,
                            scaleEdit, adaptiveSizeSwitch, widthEdit, heightEdit, colorPanel, bgColorPanel, sizeSpinner,
                            boldCheck, italicCheck, underlineCheck, hollowSwitch, styleGroup, strokeColorPanel, strokeEdit);
                    if (psInfo != null) {
                        StaticLayout staticLayout = buildStaticLayout(activity, psInfo.psTextInfo);
                        widthEdit.setText(String.valueOf(staticLayout.getWidth()));
                        heightEdit.setText(String.valueOf(staticLayout.getHeight()));
                    }
                }
            }
        });

        // Defaults are black text with a transparent background and stroke; an existing PsInfo
        // overrides them further down.
        colorPanel.setColor(Color.BLACK);
        colorPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(activity, colorPanel, null);
            }
        });

        bgColorPanel.setColor(Color.TRANSPARENT);
        bgColorPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(activity, bgColorPanel, null);
            }
        });

        // Only the stroke panel passes strokeEdit, so only a stroke colour pick can raise the
        // stroke width.
        strokeColorPanel.setColor(Color.TRANSPARENT);
        strokeColorPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker(activity, strokeColorPanel, strokeEdit);
            }
        });

        // Sizes are offered as strings; collectTextInfo parses the selected one back to an int.
        List<String> dataTextSize = new LinkedList<>(Arrays.asList("8", "9", "10",
                "11", "12", "14", "16", "18", "20", "24", "28", "32", "36", "40", "46"));
        sizeSpinner.setItemNums(5);
        sizeSpinner.attachDataSource(dataTextSize);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops the parents from intercepting this gesture, so a drag scrolls inside the
                // text box rather than the ScrollView. Returning false lets the EditText handle
                // the touch as usual.
                AddTextActivity.this.textEdit.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PsInfo psInfo = collectTextInfo(activity, textEdit, xEdit, yEdit, radiusEdit,
                        scaleEdit, adaptiveSizeSwitch, widthEdit, heightEdit, colorPanel, bgColorPanel, sizeSpinner,
                        boldCheck, italicCheck, underlineCheck, hollowSwitch, styleGroup, strokeColorPanel, strokeEdit);
                if (psInfo != null) {
                    PsTextInfo textInfo = psInfo.psTextInfo;
                    // With adaptive size on, the typed width and height are replaced by the
                    // measured layout size, so the zeros written by the switch never reach the
                    // caller.
                    if (textInfo.enabled) {
                        StaticLayout staticLayout = buildStaticLayout(activity, textInfo);
                        psInfo.width = staticLayout.getWidth();
                        psInfo.height = staticLayout.getHeight();
                    }

                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the edited layer from the psInfo extra together with
                    // RESULT_OK; closing without OK sets no result here.
                    bundle.putSerializable("psInfo", psInfo);
                    data.putExtras(bundle);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    // Any empty field leads here, and the form stays open with its input intact.
                    Toast.makeText(activity, "输入框不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });

        if (psInfo != null && psInfo.psTextInfo != null) {
            titleText.setText("修改");
            okButton.setText("修改");
            // This runs after the switch listener is attached. If it changes the switch state, the
            // listener fires and writes 0 into both sizes. The two calls right after it restore
            // the saved width and height, so they must stay after this one.
            adaptiveSizeSwitch.setChecked(psInfo.psTextInfo.enabled);
            widthEdit.setText(String.valueOf(psInfo.width));
            heightEdit.setText(String.valueOf(psInfo.height));
            xEdit.setText(String.valueOf(psInfo.x));
            yEdit.setText(String.valueOf(psInfo.y));
            // The radius is shown in full, fraction included, so saving keeps it.
            radiusEdit.setText(String.valueOf(psInfo.skew));
            scaleEdit.setText(String.valueOf(psInfo.scale));
            strokeEdit.setText(String.valueOf(psInfo.order));
            colorPanel.setColor(psInfo.psTextInfo.fontColor);
            sizeSpinner.setSelectedIndex(String.valueOf(psInfo.psTextInfo.fontSize));
            bgColorPanel.setColor(psInfo.layer);
            strokeColorPanel.setColor(psInfo.group);
            boldCheck.setChecked(psInfo.psTextInfo.bold);
            italicCheck.setChecked(psInfo.psTextInfo.italic);
            underlineCheck.setChecked(psInfo.psTextInfo.underline);
            setAlignment(styleGroup, psInfo.psTextInfo.alignment);
            hollowSwitch.setChecked(psInfo.psTextInfo.shadow);
            textEdit.setText(psInfo.psTextInfo.text);
            // Places the cursor after the restored text.
            textEdit.setSelection(textEdit.getText().toString().length());
        } else {
            titleText.setText("添加");
            okButton.setText("添加");
            // New layers start at font size 20, and the other inputs keep their layout defaults.
            sizeSpinner.setSelectedIndex("20");
        }

        scrollOnKeyboard(okButton);
    }

    /**
     * Hides the title and the action bar and turns off edge swipe. It then loads the PsInfo passed
     * in for editing, where a missing extra means a new layer. The cast assumes that the extra,
     * when present, is a PsInfo.
     */
    private void initData() {
        setTitle("");
        setSwipeEdgeEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Serializable serializable = getIntent().getSerializableExtra("psInfo");
        PsInfo psInfo = serializable != null ? (PsInfo) serializable : null;
        setupViews(psInfo);
    }

    /**
     * Every exit, whether through close, OK or any other finish call, plays the same closing
     * animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimIds.activity_push_transparent, AnimIds.activity_push_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_add_text);

        // setContentView runs first so that findViewById works. View setup is posted 10 ms later
        // through handler, so the view fields stay null until that runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 10);
    }

    /**
     * Reports the pause to Analytics after the superclass call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to Analytics, matching the pause report above.
        Analytics.onResume(this);
    }

}
