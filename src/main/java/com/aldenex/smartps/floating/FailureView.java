/*
 * Shows a fixed failure message in a floating window. When it is created, it builds the base view
 * from its layout, blanks the title bar, and then fills a text view with HTML read from a bundled
 * asset.
 */
package com.aldenex.smartps.floating;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.renbera.libs.beans.Size;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;
import com.aldenex.smartps.floating.binder.FloatingViewBinder;
import com.aldenex.smartps.floating.model.FloatingView;

public class FailureView extends FloatingView {

    public FailureView(FloatingView parent, Size size) {
        super(parent, size);
    }

    private void showFailure() {
        FloatingViewBinder.bindTitleBar(this, "");

        TextView failureText = findView(R.id.floating_failure_textView);
        // The asset text is parsed as HTML, so its tags become styled spans instead of showing as
        // literal markup.
        failureText.setText(Html.fromHtml(AppUtils.readAsset(getContext(), "UnableStart.html")));
    }

    public void showFailureView(Bundle bundle) {
        onCreate(this, bundle);
    }

    @Override
    public void onCreate(FloatingView parent, Bundle bundle) {
        super.onCreate(parent, bundle);

        showFailure();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.floating_failure_view;
    }
}
