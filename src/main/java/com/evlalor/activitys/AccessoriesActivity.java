/*
 * Lets the user pick one image from a grid of files extracted from a bundled zip archive and
 * returns it to the caller as a PsInfo. onCreate calls initFromIntent, which reads an optional
 * PsInfo extra and hands it to initViews; initViews wires the buttons and starts StickerLoadTask
 * on a new thread. That task fills the shared stickers list and selectedIndex, then posts
 * StickerListUpdater to the UI thread, which builds the StickerAdapter, marks the incoming entry
 * as selected and previews it. Grid taps reach showPreview through ItemSelectionListener, and the
 * OK button returns the selected path through finishWithResult.
 */
package com.evlalor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.base.ViewUtils;

import app.analytics.Analytics;
import app.util.AssetUnzipper;
import app.util.DebugLog;
import image.transform.FilterEntry;
import app.model.text.TextItem;
import app.model.ps.FilterType;
import app.model.ps.PsImageInfo;
import app.model.ps.PsInfo;
import app.model.ps.PsType;
import app.model.ps.ShapeType;
import app.resource.AnimIds;
import app.resource.ColorIds;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccessoriesActivity extends BaseActivity {
    private ImageButton closeButton;
    GridView gridView;
    Button okButton;
    Switch mirrorSwitch;
    TextView titleView;
    private ImageView currentImageView;
    /**
     * Stays null until StickerListUpdater runs on the UI thread, so any handler that can fire
     * before loading ends has to check it, as the OK button does.
     */
    StickerAdapter adapter;
    /**
     * Grid position to scroll to once the list is shown; the loader sets it to the index of the
     * file whose path equals the incoming PsInfo path, otherwise it stays 0.
     */
    int selectedIndex = 0;
    /**
     * Filled on the worker thread, each TextItem's text holding a full file path; the same list
     * instance is later handed to StickerAdapter.
     */
    List<TextItem> stickers = new ArrayList<TextItem>();

    /**
     * Called by the adapter when a grid cell is tapped, with a PsInfo already built for that
     * cell's path.
     */
    public interface OnStickerSelectedListener {
        void onSelected(PsInfo stickerInfo);
    }

    /**
     * stickerInfo is the entry being edited, or null when adding a new one.
     */
    private void initViews(PsInfo stickerInfo) {

        closeButton = findViewById(ViewIds.accessories_close);
        okButton = findViewById(ViewIds.accessories_button_ok);
        mirrorSwitch = findViewById(ViewIds.accessories_switch_mirror);
        titleView = findViewById(ViewIds.accessories_title_textView);
        currentImageView = findViewById(ViewIds.currentImageView);
        // The mirror switch and preview stay hidden until showPreview has loaded an image.
        mirrorSwitch.setVisibility(View.GONE);
        currentImageView.setVisibility(View.GONE);

        gridView = findViewById(ViewIds.accessories_gridView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Rebuilds the PsInfo for the current selection, which reads this switch inside
        // createStickerInfo, and reloads the preview; with nothing selected it does nothing.
        mirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter.getSelectedPath() != null) {
                    final PsInfo psInfo = adapter.createStickerInfo(adapter.getSelectedPath());
                    showPreview(psInfo);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null while the list is still loading, and the path is null until
                // a cell is tapped or an edited entry is restored.
                if (adapter == null || adapter.getSelectedPath() == null) {
                    Toast.makeText(activity, "未选择饰品", Toast.LENGTH_LONG).show();
                    return;
                }
                final PsInfo psInfo = adapter.createStickerInfo(adapter.getSelectedPath());
                finishWithResult(psInfo);
            }
        });
        loadStickers(stickerInfo);
    }


    /**
     * Extraction and the directory listing run on a new thread; the task posts its own results
     * back to the UI thread.
     */
    private void loadStickers(PsInfo stickerInfo) {
        new Thread(new StickerLoadTask(this, stickerInfo
        )).start();
    }

    private void initFromIntent() {

        setTitle("");
        setSwipeEdgeEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        PsInfo stickerInfo = null;
        // Absent when adding; when present it is the entry being edited and decides the labels,
        // the selected cell and the first preview.
        Object info = getIntent().getSerializableExtra("psInfo");
        if (info != null) {
            stickerInfo = (PsInfo) info;
        }
        initViews(stickerInfo);
    }

    /**
     * Loads the file at psInfo's path with the filter transforms for its filter type and mirror
     * flag, with Glide's disk cache turned off. Returning false from both callbacks leaves Glide
     * to put the result into currentImageView itself.
     */
    public void showPreview(PsInfo psInfo) {

        Glide.with(activity).asDrawable().load(new File(psInfo.psImageInfo.path)).
                transform(FilterEntry.createTransforms(activity, psInfo.psImageInfo.filterType,psInfo.visible)).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Visibility is changed on the UI thread, and only after a successful load, so a
                // failed load leaves the preview hidden.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mirrorSwitch.setVisibility(View.VISIBLE);
                        currentImageView.setVisibility(View.VISIBLE);
                    }
                });
                return false;
            }
        }).into(currentImageView);
    }

    /**
     * The caller gets the PsInfo under the "psInfo" extra and the same image path as a file Uri in
     * the Intent data.
     */
    public void finishWithResult(PsInfo pi) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("psInfo", pi);
        i.putExtras(bundle);
        Uri uri = Uri.fromFile(new File(pi.psImageInfo.path));
        i.setData(uri);
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * Runs on the thread started by loadStickers and writes straight into the activity's stickers
     * list and selectedIndex.
     */
    class StickerLoadTask implements Runnable {
        final AccessoriesActivity activity;
        final PsInfo psInfo;

        StickerLoadTask(AccessoriesActivity activity, PsInfo stickerInfo) {
            this.activity = activity;
            this.psInfo = stickerInfo;

        }

        @Override
        public void run() {

            // Each file name is appended directly to the returned directory string, so a directory
            // D and file name n become the path D + n.
            String target = AssetUnzipper.ensureAssetsExtracted(activity.activity, "files/zhuangban.zip", null);
            // File.list returns null when the target is not a readable directory, which leads to
            // the toast branch below.
            String[] imgs = new File(target).list();
            if (imgs != null) {
                for (int i = 0; i < imgs.length; ++i) {
                    TextItem ti = new TextItem();
                    String path = imgs[i];
                    ti.text = target + path;
                    if (psInfo != null) {
                        // Plain string equality, so the edited entry's path must have been built
                        // the same way, directory plus name, to be found.
                        if (ti.text.equals(psInfo.psImageInfo.path)) {
                            activity.selectedIndex = i;
                        }
                    }
                    activity.stickers.add(ti);
                }

                // The list is complete before the updater is posted, so the UI thread reads it
                // only after all additions.
                activity.runOnUiThread(new StickerListUpdater(this));
            } else {
                // This runs on a worker thread, so the toast has to be shown on the UI thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.activity, "无饰品", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread and reaches the activity and the incoming PsInfo through the load
     * task.
     */
    class StickerListUpdater implements Runnable {
        final StickerLoadTask loadTask;

        StickerListUpdater(StickerLoadTask loadTask) {
            this.loadTask = loadTask;
        }

        @Override
        public void run() {
            if (loadTask.activity.stickers.size() > 0) {
                loadTask.activity.adapter = loadTask.activity.new StickerAdapter(loadTask.activity.activity, loadTask.activity.stickers);
                loadTask.activity.gridView.setAdapter(loadTask.activity.adapter);
                loadTask.activity.adapter.setOnStickerSelectedListener(new ItemSelectionListener(this));

                // Labels default to adding and are switched to editing labels only when a PsInfo
                // came in.
                loadTask.activity.okButton.setText("添加");
                loadTask.activity.titleView.setText("添加饰品");
                if (loadTask.psInfo != null) {
                    loadTask.activity.okButton.setText("修改");
                    loadTask.activity.titleView.setText("修改饰品");

                    // Setting the switch may fire its change listener, but the adapter has no
                    // selected path yet at this point, so that listener does nothing; the preview
                    // and the highlight come from the next two calls.
                    loadTask.activity.mirrorSwitch.setChecked(loadTask.psInfo.visible);
                    loadTask.activity.showPreview(loadTask.psInfo);
                    loadTask.activity.adapter.setSelectedPath(loadTask.psInfo.psImageInfo.path);
                }
                DebugLog.printTag("pos = " + loadTask.activity.selectedIndex);
                DebugLog.printTag("psinfo = " + loadTask.psInfo);
                // Scrolls to the matched entry, or to the first cell when there was no match.
                loadTask.activity.gridView.setSelection(loadTask.activity.selectedIndex);
            } else {
                // Reached when the directory exists but holds no files.
                Toast.makeText(loadTask.activity.activity, "无饰品素材", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Forwards each tapped cell's PsInfo to showPreview.
     */
    class ItemSelectionListener implements AccessoriesActivity.OnStickerSelectedListener {
        final StickerListUpdater listUpdater;

        ItemSelectionListener(StickerListUpdater listUpdater) {
            this.listUpdater = listUpdater;
        }

        @Override
        public void onSelected(PsInfo stickerInfo) {
            listUpdater.loadTask.activity.showPreview(stickerInfo);
        }
    }

    /**
     * One cell per TextItem; the selection is tracked by file path, not by position.
     */
    public class StickerAdapter extends BaseAdapter {
        private List<TextItem> items;
        private Context context;
        private OnStickerSelectedListener listener;
        private String selectedPath;

        public StickerAdapter(Context context, List<TextItem> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Builds a fresh entry of type art with no filter and a rectangle shape; the mirror flag
         * is read from the switch at the moment of the call.
         */
        public PsInfo createStickerInfo(String localPath) {
            PsInfo psInfo = new PsInfo();
            PsImageInfo imageInfo = new PsImageInfo();
            imageInfo.filterType = FilterType.None;
            imageInfo.path = localPath;
            imageInfo.shape = ShapeType.Rectangle;
            psInfo.visible = mirrorSwitch.isChecked();
            psInfo.psType = PsType.art;
            psInfo.psImageInfo = imageInfo;
            return psInfo;
        }

        public String getSelectedPath() {
            return selectedPath;
        }

        public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Redraws the grid so the highlight moves to the cell with this path.
         */
        public void setSelectedPath(String selectedPath) {
            this.selectedPath = selectedPath;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutIds.item_image_layout, null);
            }
            final TextItem item = this.items.get(position);
            final ImageView imageView = ViewUtils.findCachedView(convertView, ViewIds.item_imageView);
            Glide.with(context).load(Uri.fromFile(new File(item.text))).into(imageView);
            // Every cell gets a background either way, so a recycled view never keeps the
            // highlight of the path it showed before.
            if (item.text.equals(selectedPath)) {
                convertView.setBackgroundResource(DrawableIds.selecte_item_bg);
            } else {
                convertView.setBackgroundResource(ColorIds.transparent);
            }
            // Set again on each bind so the click captures the item now shown in this possibly
            // recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is null until StickerListUpdater installs it; the selection
                    // below is updated either way.
                    if (listener != null) {
                        listener.onSelected(createStickerInfo(item.text));
                    }
                    selectedPath = item.text;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_accessories);
        initFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    /**
     * Every exit, the close button and finishWithResult included, goes through here and plays the
     * slide-down animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimIds.activity_push_bottom);
    }
}
