/*
 * An EditText that can draw a search icon in its left compound slot and a delete icon in its right
 * slot. A TextWatcher and both setters call updateIcons, which picks the drawables from the two
 * flags and the current text length. onTouchEvent treats a touch on the right-hand strip as a tap
 * on the delete icon: on release it empties the field and notifies the listener.
 */
package com.customer.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with an optional search icon on the left and, while it holds text, a delete icon on
 * the right that empties it and tells the OnDeleteClickListener.
 */
public class EditTextWithClear extends EditText {
    private final Drawable deleteIcon;
    private final Drawable searchIcon;
    private boolean showDeleteIcon = true;
    private boolean showSearchIcon;
    private OnDeleteClickListener deleteClickListener;

    public interface OnDeleteClickListener {
        void onDelete();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both icons are squares 1.5 times the text size, so 20px text gives 30px icons; bounds
        // must be set because setCompoundDrawables does not size drawables.
        int size = (int) (getTextSize() * 1.5f);
        deleteIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        deleteIcon.setBounds(0, 0, size, size);
        searchIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_search);
        searchIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the delete icon appears with the first character and
                // disappears when the field becomes empty.
                updateIcons();
            }
        });
        // Sets the initial icons, including the right state for any text the layout attributes
        // supplied.
        updateIcons();
    }

    /**
     * The delete icon appears only while its flag is set and the field holds text; the search icon
     * depends only on its flag.
     */
    private void updateIcons() {
        setCompoundDrawables(showSearchIcon ? searchIcon : null, null,
                showDeleteIcon && length() > 0 ? deleteIcon : null, null);
    }

    public void setShowSearchIcon(boolean show) {
        showSearchIcon = show;
        updateIcons();
    }

    public void setShowDeleteIcon(boolean show) {
        showDeleteIcon = show;
        updateIcons();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks the visible delete drawable, not the flag, so an empty field passes touches
        // through. The strip is the icon's width inside the right padding.
        if (getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - deleteIcon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (deleteClickListener != null) {
                    deleteClickListener.onDelete();
                }
            }
            // Every event in the strip is consumed, including down and move, so the normal
            // EditText handling never moves the cursor there; only the release clears the text.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
