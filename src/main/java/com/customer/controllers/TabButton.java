/*
 * A tab item made of an icon, a label and a badge, configured from styled XML attributes in init.
 * Selection is a local flag set by setIconStatus and setTextColorStatus while they swap between
 * the default and selected icon or text colour; the setters for those icons and colours only store
 * values, which appear at the next status call. Only the constructors taking an AttributeSet
 * inflate the layout, so the child views exist only after them.
 */
package com.customer.controllers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.Drawables;
import app.resource.LayoutIds;
import app.resource.Styleables;
import app.resource.ViewIds;
import app.util.ScreenUtil;

public class TabButton extends LinearLayout {
    private TextView textView;
    protected RelativeLayout container;
    private boolean selected;
    private String text;
    private Drawable iconSelected;
    private Drawable iconDefault;
    private float iconSize;
    private float textSize;
    private ImageView imageView;
    private Context context;
    private String badge;
    private boolean clickEffect;
    private int textColorDefault;
    private int textColorSelected;
    private TextView badgeView;

    public TabButton(Context context) {
        super(context, null);
    }

    public TabButton(Context context, AttributeSet attr) {
        super(context, attr,0);
        init(context, attr);
    }

    public TabButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context, attr);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.TabButton);
        text = typedArray.getString(Styleables.TabButton_text);
        // 10 is the fallback when textSize is missing and is then used as sp; any other value is a
        // pixel dimension converted to sp.
        textSize = typedArray.getDimension(Styleables.TabButton_textSize, 10);
        if(textSize!=10){
            textSize = ScreenUtil.pxToSp(context,textSize);
        }

        textColorDefault = typedArray.getColor(Styleables.TabButton_textColorDefault, Color.WHITE);
        textColorSelected = typedArray.getColor(Styleables.TabButton_textColorSelected, Color.WHITE);
        // White counts as "not set", so the selected colour falls back to the default colour; an
        // explicit white selected colour therefore also ends up as the default colour.
        if(textColorSelected==Color.WHITE){
            textColorSelected = textColorDefault;
        }
        iconDefault = typedArray.getDrawable(Styleables.TabButton_iconDefault);
        iconSelected = typedArray.getDrawable(Styleables.TabButton_iconSelected);
        if(iconSelected==null){
            iconSelected=iconDefault;
        }
        iconSize = typedArray.getDimension(Styleables.TabButton_iconSize, 30);
        // The reverse of the text size check: only 30, the fallback, is taken as dp and converted
        // to pixels; any other value is already in pixels and is kept.
        if(iconSize==30){
            iconSize = ScreenUtil.dpToPx(context,iconSize);
        }

        badge = typedArray.getString(Styleables.TabButton_badge);
        clickEffect = typedArray.getBoolean(Styleables.TabButton_clickEffect, false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.tab_button_layout, this, true);
        imageView = findViewById(ViewIds.tab_button_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The icon's size is forced to iconSize in pixels; the int cast drops any fraction.
        if(layoutParams!=null){
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int)iconSize;
        }
        imageView.setImageDrawable(iconDefault);
        textView = findViewById(ViewIds.tab_button_text);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(textColorDefault);
        badgeView = findViewById(ViewIds.tab_button_badge);
        setBadgeNumber(badge);
        typedArray.recycle();
        container = findViewById(ViewIds.tab_button_relativeLayout);
        // View.setOnClickListener makes the view clickable even with a null listener, so a pressed
        // background from the layout can react; without clickEffect the container's background is
        // cleared instead.
        if(clickEffect){
            this.setOnClickListener(null);
        }else{
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }
    public String getText() {
        return textView.getText().toString();
    }
    /**
     * Returns the local flag that only the two status methods change; View's own selected state is
     * left untouched.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * null or empty clears the badge; "nil_name" shows the badge background as a 12 dp dot without
     * setting text; any other string is shown as the badge text.
     */
    public void setBadgeNumber(String badge){
        if(badge==null || badge.length()==0){
            badgeView.setBackgroundColor(Color.TRANSPARENT);
            badgeView.setText("");
        }else{
            badgeView.setBackgroundResource(Drawables.badge_bg);
            if(!"nil_name".equals(badge)){
                badgeView.setText(badge);
            }else{
                int dotSize = ScreenUtil.dpToPx(context, 12);
                ViewGroup.LayoutParams layoutParams =  badgeView.getLayoutParams();
                layoutParams.width = dotSize;
                layoutParams.height = dotSize;
            }
        }
    }

    /**
     * Stored only; the shown icon changes at the next setIconStatus call.
     */
    public void setIconDefault(Drawable iconDefault) {
        this.iconDefault = iconDefault;
    }

    public void setIconSelected(Drawable iconSelected) {
        this.iconSelected = iconSelected;
    }

    /**
     * Both branches check iconSelected, so when it is null the image stays as it is in either
     * state.
     */
    public void setIconStatus(boolean selected) {
        this.selected = selected;
        if (selected) {
            if (iconSelected != null) {
                imageView.setImageDrawable(iconSelected);
            }
        } else {
            if (iconSelected != null) {
                imageView.setImageDrawable(iconDefault);
            }
        }
    }

    public void setImageResource(int resid) {
        imageView.setImageResource(resid);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
    /**
     * Stored only; applied at the next setTextColorStatus(false).
     */
    public void setTextColorDefault(int textColorDefault) {
        this.textColorDefault = textColorDefault;
    }
    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
    }
    public void setTextColorStatus(boolean selected) {
        this.selected = selected;
        if (selected) {
            textView.setTextColor(textColorSelected);
        } else {
            textView.setTextColor(textColorDefault);
        }
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }
}
