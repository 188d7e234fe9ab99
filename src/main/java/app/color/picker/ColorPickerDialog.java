/*
 * Builds the picker inside onCreateDialog from two values that newInstance stores in the fragment
 * arguments: the starting colour and whether alpha is shown. One shared slider listener rebuilds
 * an ARGB int from all four bars, repaints the ColorPanelView and forwards the colour to the
 * listener. The caller sets the listener after creating the dialog, and onDismiss closes every
 * session with onDialogDismissed.
 */
package app.color.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.colorpickerview.view.ColorPanelView;

/**
 * Picks a colour with one slider per channel (alpha only when asked for) over a preview panel.
 * Every change is reported at once; closing the dialog keeps the last colour.
 */
public class ColorPickerDialog extends DialogFragment {

    public interface ColorChangeListener {
        void onColorChanged(int color);

        void onDialogDismissed();
    }

    /**
     * A plain field that is not stored in the arguments, so a fragment the system recreates has no
     * listener until setColorChangeListener is called again.
     */
    private ColorChangeListener listener;

    /**
     * Both values go in the arguments bundle because it survives fragment recreation and fields do
     * not.
     */
    public static ColorPickerDialog newInstance(int color, boolean showAlpha) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putBoolean("alpha", showAlpha);
        dialog.setArguments(args);
        return dialog;
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "color_picker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int color = getArguments().getInt("color");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final ColorPanelView preview = new ColorPanelView(getActivity(), null);
        preview.setColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        // channels A, R, G, B; bit shifts 24, 16, 8, 0
        final SeekBar[] bars = new SeekBar[4];
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // All four bars are read, so the starting alpha carries through even when its bar
                // is hidden: from 0x80FF0000 every colour keeps alpha 128.
                int c = Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
                preview.setColor(c);
                if (listener != null) {
                    listener.onColorChanged(c);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 4; i++) {
            bars[i] = new SeekBar(getActivity());
            bars[i].setMax(255);
            // For 0x80FF0000 the bars start at 128, 255, 0 and 0.
            bars[i].setProgress((color >>> (24 - 8 * i)) & 0xFF);
            // The alpha bar is always created and given its value, and is only left out of the
            // layout, so onChange can still read it.
            if (i > 0 || getArguments().getBoolean("alpha")) {
                layout.addView(bars[i]);
            }
        }
        // Listeners are attached only after every bar exists and holds its starting value, so
        // onChange never meets a null bar and the setup reports no change.
        for (SeekBar bar : bars) {
            bar.setOnSeekBarChangeListener(onChange);
        }
        // A null click listener still closes the dialog when the button is pressed, and onDismiss
        // then reports the close.
        return new AlertDialog.Builder(getActivity()).setView(layout).setPositiveButton("确定", null).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
