/*
 * Shows a template's sample picture in a full-screen dialog with no title bar, whose only content
 * is one ImageView. Glide loads makeFileInfo.sample into that view, and a tap anywhere on it
 * dismisses the dialog.
 */
package com.aldenex.smartps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.bumptech.glide.Glide;

/**
 * A full-screen preview of a template's sample picture; a tap closes it.
 */
public class PreviewLauncher {

    public static void launch(Activity activity, MakeFileInfo makeFileInfo) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        // Glide loads asynchronously, so the dialog can appear before the picture does.
        Glide.with(activity).load(makeFileInfo.sample).into(imageView);
        dialog.show();
    }
}
