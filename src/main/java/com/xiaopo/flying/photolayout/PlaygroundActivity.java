/*
 * Shows a two-column grid of puzzle layouts and opens ProcessActivity for the one the user picks.
 * onCreate sets the content view before setupViews, which looks up the list and the cancel button
 * in it. It then starts a background load of the add-picture drawable. A selection passes the
 * layout's kind, area count and theme id as intent extras.
 */
package com.xiaopo.flying.photolayout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.resource.DrawableIds;
import app.resource.LayoutIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renbera.libs.base.BaseActivity;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class PlaygroundActivity extends BaseActivity {

    private void setupViews() {
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setSwipeEdgeEnabled(false);

        RecyclerView puzzleListView = findViewById(ViewIdResources.puzzle_list);

        puzzleListView.setLayoutManager(new GridLayoutManager(this, 2));
        LayoutAdapter adapter = new LayoutAdapter();
        puzzleListView.setAdapter(adapter);
        // 传输数据
        adapter.setData(LayoutProvider.getLayouts(), null);
        adapter.setOnLayoutSelectedListener(new LayoutAdapter.OnLayoutSelectedListener() {
            @Override
            public void onLayoutSelected(PuzzleLayout layout, int themeId) {
                Intent intent = new Intent(activity, ProcessActivity.class);

                // Instances of SlantPuzzleLayout send type 0. Every other layout sends type 1.
                int type = 1;
                if (layout instanceof SlantPuzzleLayout) {
                    type = 0;
                }
                intent.putExtra("type", type);
                // piece_size carries getAreaCount(), the number of areas in the chosen layout.
                intent.putExtra("piece_size", layout.getAreaCount());
                intent.putExtra("theme_id", themeId);

                startActivity(intent);

                // The result is set after ProcessActivity is started, and this activity is not
                // finished here.
                setResult(RESULT_OK, new Intent());
            }
        });

        ImageView cancelView = findViewById(ViewIdResources.btn_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button behaves like the back key.
                onBackPressed();
            }
        });
    }

    private void loadAddPicture() {
        // submit starts the load without a view target, and DiskCacheStrategy.NONE keeps the
        // decoded drawable out of Glide's disk cache.
        Glide.with(activity)
                .load(DrawableIds.replace_add_picture)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_playground);

        setupViews();

        loadAddPicture();
    }

}
