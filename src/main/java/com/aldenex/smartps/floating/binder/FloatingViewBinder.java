/*
 * Wires the title bar of a floating window that is already shown. It sets the title text and makes
 * the close button close the window and then run the optional callback. The minimize button opens
 * a new 50 by 50 SearchResultImageView with this window as its parent.
 */
package com.aldenex.smartps.floating.binder;

import android.view.View;
import android.widget.TextView;

import com.renbera.libs.beans.Size;
import com.aldenex.smartps.floating.SearchResultImageView;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.floating.view.listener.ConfirmCallback;
import com.xiaohouzi.smartps.R;

public class FloatingViewBinder {
    public static void bindTitleBar(final FloatingView floatingView, String titleText) {
        // Passes a null callback, so the close button only closes the window.
        bindTitleBar(floatingView, titleText, null);
    }

    /**
     * Call after show. The inflated layout must contain the title, close and minimize views.
     */
    public static void bindTitleBar(final FloatingView floatingView, String titleText, final ConfirmCallback confirmCallback) {
        TextView titleTextView = (TextView) floatingView.getRootView().findViewById(R.id.floating_view_title);
        titleTextView.setText(titleText);

        View closeButton = floatingView.getRootView().findViewById(R.id.floating_view_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close takes this window out of the cache and off the screen first, so the
                // callback runs after the window is gone.
                floatingView.close(floatingView);

                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });

        View minimizeButton = floatingView.getRootView().findViewById(R.id.floating_view_minimize_button);
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchResultImageView(floatingView, new Size(50, 50)).show(null);
            }
        });
    }
}
