/*
 * Drives a loading placeholder through three outcomes: a spinner with loading text, a failure with
 * a reload button, and an empty-data message, plus hide. Texts, text size and colour come from
 * styled XML attributes read once in initAttributes, which also inflates the layout and wires the
 * reload button. onLoadFailed shows the button; clicking it restores the spinner and text and
 * calls OnReloadListener.onReload, after which the caller reports the next result through
 * onLoadFailed, showNoData or hide. finished tells whether the last outcome was final (no data or
 * hidden) rather than a failure waiting for a reload.
 */
package com.customer.controllers;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.Styleables;
import app.resource.ViewIds;
import app.util.ScreenUtil;

public class LoadingBar extends RelativeLayout {
    /**
     * getDimension returns this when loading_textSize is absent, and it is then used directly as
     * sp; a supplied dimension arrives in pixels and is converted with pxToSp.
     */
    private static final float DEFAULT_TEXT_SIZE = 16.0F;

    private ProgressBar loadingProgress;
    private TextView loadingTextView;
    private TextView placeholderTextView;
    private Button reloadButton;
    private OnReloadListener reloadListener;
    private String loadFailText;
    private String loadNullText;
    private String loadingText;
    /**
     * False until showNoData or hide sets it; onLoadFailed sets it back to false.
     */
    private boolean finished;

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.LoadingBar);
        String loadingDescription = typedArray.getString(Styleables.LoadingBar_loading_text);
        loadFailText = typedArray.getString(Styleables.LoadingBar_loading_fail_text);
        loadNullText = typedArray.getString(Styleables.LoadingBar_loading_null_text);
        float textSize = typedArray.getDimension(Styleables.LoadingBar_loading_textSize, DEFAULT_TEXT_SIZE);
        if (textSize != DEFAULT_TEXT_SIZE) {
            textSize = ScreenUtil.pxToSp(context, textSize);
        }
        int textColor = typedArray.getColor(Styleables.LoadingBar_loading_textColor, 0);
        LayoutInflater.from(context).inflate(LayoutIds.loading_bar_layout, this);
        loadingProgress = findViewById(ViewIds.loading_progressBar);
        placeholderTextView = findViewById(ViewIds.placeholder_textview);
        loadingTextView = findViewById(ViewIds.loading_text);

        if (loadingDescription != null && !loadingDescription.equals("")) {
            loadingTextView.setText(loadingDescription);
        }
        // Saved after any XML override so the reload click can put the loading text back after
        // onLoadFailed replaced it with loadFailText; setLoadingText changes only this saved copy,
        // not the label on screen.
        loadingText = loadingTextView.getText().toString();
        loadingTextView.setTextSize(textSize);
        placeholderTextView.setTextSize(textSize);
        // 0 is the fallback for a missing attribute, so in that case the layout's own colours
        // stay.
        if (textColor != 0) {
            loadingTextView.setTextColor(textColor);
            placeholderTextView.setTextColor(textColor);
        }
        reloadButton = findViewById(ViewIds.loading_button);
        reloadButton.setVisibility(View.GONE);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingProgress.setVisibility(View.VISIBLE);
                // Undoes onLoadFailed branch for branch: if a failure text replaced the label it
                // is swapped back, otherwise the label that failure hid is shown again.
                if (loadFailText != null && loadFailText.length() > 0) {
                    loadingTextView.setText(loadingText);
                } else {
                    loadingTextView.setVisibility(View.VISIBLE);
                }
                reloadButton.setVisibility(View.GONE);
                if (reloadListener != null) {
                    reloadListener.onReload(v);
                }
            }
        });
        // Recycled only after every attribute has been read; the TypedArray may not be used after
        // this.
        typedArray.recycle();
    }

    public void onLoadFailed() {
        loadingProgress.setVisibility(View.GONE);
        if (loadFailText != null && loadFailText.length() > 0) {
            loadingTextView.setText(loadFailText);
        } else {
            loadingTextView.setVisibility(View.GONE);
        }
        reloadButton.setVisibility(View.VISIBLE);
        finished = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public void showNoData() {
        this.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingTextView.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        // loadNullText goes through HTML, so any markup it contains is rendered too, inside the
        // enlarging tag.
        Spanned html = Html.fromHtml("<big>" + loadNullText + "</big>");
        placeholderTextView.setText(html);
        finished = true;
    }

    public void hide() {
        this.setVisibility(View.GONE);
        finished = true;
    }

    /**
     * Takes effect at the next onLoadFailed; a null or empty value makes failure hide the label
     * instead of changing it.
     */
    public void setLoadFailText(String text) {
        this.loadFailText = text;
    }

    public void setLoadNullText(String text) {
        this.loadNullText = text;
    }

    public void setLoadingText(String text) {
        this.loadingText = text;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public interface OnReloadListener {
        void onReload(View view);
    }
}
