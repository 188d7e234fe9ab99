/*
 * Makes the URL spans in a TextView open inside the app: each URLSpan is swapped for a
 * ClickableSpan that starts YXWebViewActivity with the link in the "url" extra.
 */
package com.aldenex.smartps.data;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.yx.activitys.YXWebViewActivity;

public class LinkUtils {
    /**
     * 使TextView的链接可以点击
     */
    public static void linkifyUrls(Context activity, TextView richTextView) {
        // Without LinkMovementMethod the TextView does not pass touches to clickable spans.
        richTextView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = richTextView.getText();
        // Plain text has no spans to replace, so only the movement method is set.
        if(text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable)text;
            URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);

            //将CharSequence转换成SpannableStringBuilder，用自定义的可点击span替换原有的URLSpan
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (URLSpan span : urls) {
                builder.removeSpan(span);       //移除旧的URLSpan
                // Positions are read from the original text, which the builder copies, so they
                // line up. EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the link.
                builder.setSpan(
                        new UrlClickableSpan(span.getURL(), activity),
                        spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            richTextView.setText(builder);
        }
    }

    private static class UrlClickableSpan extends ClickableSpan {
        private String url;
        private Context activity;

        UrlClickableSpan(String url, Context activity) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Only links starting with http, https included, open; other schemes such as mailto
            // are ignored.
            if(url.startsWith("http")) {
                Intent intent = new Intent();
                intent.setClass(activity, YXWebViewActivity.class);
                intent.putExtra("url", this.url);
                this.activity.startActivity(intent);
            }
        }
    }
}
