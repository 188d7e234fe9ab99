/*
 * A RecyclerView adapter that shows each PuzzleLayout as its own PuzzleView, with optional bitmaps
 * filling its pieces. setData replaces both lists and redraws every item. A tap on an item passes
 * that item's layout and the layout's theme to the listener.
 */
package com.xiaopo.flying.photolayout;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.util.ScreenUtil;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid item per puzzle layout; a tap hands the layout and its theme to the listener.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.LayoutViewHolder> {
    /**
     * Starts empty, so the adapter shows no items until setData is called.
     */
    private List<PuzzleLayout> layouts = new ArrayList<>();
    /**
     * Null means items show their layouts without pictures.
     */
    private List<Bitmap> bitmaps;
    private OnLayoutSelectedListener onLayoutSelectedListener;

    public interface OnLayoutSelectedListener {
        void onLayoutSelected(PuzzleLayout layout, int themeId);
    }

    /**
     * bitmaps, when not null, fill the pieces of every layout in order.
     */
    public void setData(List<PuzzleLayout> layouts, List<Bitmap> bitmaps) {
        // Both lists are stored as given.
        this.layouts = layouts;
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setOnLayoutSelectedListener(OnLayoutSelectedListener listener) {
        this.onLayoutSelectedListener = listener;
    }

    @Override
    public LayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is built in code and fills the width; its height comes from the
        // PuzzleView.
        PuzzleView view = new PuzzleView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8dp margin on every side of each item.
        int margin = ScreenUtil.dpToPx(parent.getContext(), 8);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return new LayoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LayoutViewHolder holder, int position) {
        final PuzzleLayout layout = layouts.get(position);
        holder.puzzleView.setPuzzleLayout(layout);
        // Fills as many pieces as both lists allow: with 3 areas and 5 bitmaps the first 3 are
        // used, and with 4 areas and 2 bitmaps two pieces get pictures. Every layout uses the same
        // bitmaps from index 0.
        for (int i = 0; bitmaps != null && i < layout.getAreaCount() && i < bitmaps.size(); i++) {
            holder.puzzleView.setPiece(i, bitmaps.get(i));
        }
        // A new listener on each bind captures this position's layout, so a recycled view never
        // reports the layout it showed before.
        holder.puzzleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLayoutSelectedListener != null) {
                    // The theme is read from the layout at tap time.
                    onLayoutSelectedListener.onLayoutSelected(layout, layout.getTheme());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    /**
     * Keeps the item view as a PuzzleView so binding needs no cast.
     */
    static class LayoutViewHolder extends RecyclerView.ViewHolder {
        final PuzzleView puzzleView;

        LayoutViewHolder(PuzzleView itemView) {
            super(itemView);
            puzzleView = itemView;
        }
    }
}
