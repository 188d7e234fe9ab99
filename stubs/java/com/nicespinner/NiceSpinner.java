package com.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NiceSpinner library (not served for the support library): shows the selected
 * text; a tap opens a drop-down list of itemNums rows, and picking a row selects it and tells the
 * listener.
 */
public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int itemNums;
    private AdapterView.OnItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(24, 24, 24, 24);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void attachDataSource(List<String> data) {
        items.clear();
        items.addAll(data);
        select(0);
    }

    /** Selects the item with this text, if there is one; the listener is not told. */
    public void setSelectedIndex(String text) {
        // Takes the item's text here, whereas the library's setSelectedIndex takes a position.
        int i = items.indexOf(text);
        if (i >= 0) {
            select(i);
        }
    }

    public Object getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Rows shown at once in the drop-down. */
    public void setItemNums(int itemNums) {
        this.itemNums = itemNums;
    }

    private void select(int i) {
        selectedIndex = i;
        // The arrow is text here; the library draws it as a drawable beside the text.
        setText(items.isEmpty() ? "" : items.get(i) + "  ▾");
    }

    private void showDropDown() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(this);
        if (itemNums > 0 && items.size() > itemNums) {
            popup.setHeight(itemNums * getHeight());
        }
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                select(position);
                if (listener != null) {
                    listener.onItemSelected(parent, NiceSpinner.this, position, id);
                }
            }
        });
        popup.show();
    }
}
