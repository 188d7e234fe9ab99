/*
 * Runs the sticker editing screen: a background image sits under a sticker view, and menu items
 * open picker, crop and editor activities whose results come back through
 * startActivityWithCallback. Each result carries a PsInfo under "psInfo" and, for images, a URI
 * that Glide loads with filters before it becomes a DrawableSticker; text results become
 * TextStickers built directly. A sticker is added when it is new and replaced when its info icon
 * reopened the editor, since every such sticker keeps its PsInfo. Export writes the sticker view
 * to one lazily chosen file on a worker thread, then shows the path or shares the decoded bitmap.
 */
package com.aldenex.smartps.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.colorpickerview.view.ColorPanelView;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.evlalor.activitys.AccessoriesActivity;
import com.evlalor.activitys.AddPictureActivity;
import com.evlalor.activitys.AddTextActivity;
import com.evlalor.activitys.CropImageActivity;
import com.evlalor.activitys.DiyMakerActivity;
import com.evlalor.lib.DeleteIconEvent;
import com.evlalor.lib.DrawableSticker;
import com.evlalor.lib.RotateIconEvent;
import com.evlalor.lib.ScaleIconEvent;
import com.evlalor.lib.Sticker;
import com.evlalor.lib.StickerIcon;
import com.evlalor.lib.StickerIconEvent;
import com.evlalor.lib.StickerView;
import com.evlalor.lib.TextSticker;
import image.transform.FilterEntry;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.ui.RightMenu;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.DebugLog;
import app.common.util.IntentUtils;
import app.util.ScreenUtil;
import app.permission.callback.ActivityResultCallback;
import app.permission.callback.PermissionCallback;
import app.permission.PermissionHelper;
import image.transform.ShapeUtil;
import app.model.ps.PsInfo;
import app.model.ps.PsType;
import app.picker.ImagePicker;
import app.picker.ImageEngine;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PsEditActivity extends BaseActivity {

    /**
     * Shows the background chosen at launch or through the crop flow; its alpha comes from the
     * launching intent.
     */
    private ImageView backgroundView;
    /**
     * Its measured size sets the crop size requested when the background is changed.
     */
    private ConstraintLayout contentLayout;
    private ColorPanelView colorPanel;

    /**
     * Holds every sticker; export is refused while it has none.
     */
    StickerView stickerView;

    private RightMenu rightMenu;

    /**
     * JPEG unless the launching image path ends in ".png"; the first call to getSaveFile fixes the
     * file type by this value, so it has to be settled before any save.
     */
    Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Builds an intent for one of the editor activities with psInfo under the "psInfo" key, the
     * same key every result handler reads back. psInfo is null when a new sticker is being
     * created.
     */
    private Intent createEditorIntent(PsInfo psInfo, Class<?> cls) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("psInfo", psInfo);
        data.putExtras(bundle);
        data.setClass(activity, cls);
        return data;
    }

    /**
     * Loads an edited picture as a bitmap, skipping Glide's disk cache so each load decodes the
     * current file contents, and runs it through the filter transforms chosen by psInfo's
     * filterType and visible. The sticker keeps psInfo so the info icon can reopen the editor
     * later; replace selects stickerView.replace over addSticker. submit() starts the load without
     * a view target, so the listener is the only place the result is used.
     */
    private void loadStickerImage(Uri imageUri, final PsInfo psInfo, final boolean replace) {
        Glide.with(activity).asBitmap()
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(FilterEntry.createTransforms(activity, psInfo.psImageInfo.filterType, psInfo.visible))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its own failure handling; no
                        // sticker is added.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // Stickers are built and attached on the UI thread, whatever thread
                        // delivered the resource.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ShapeUtil.applyStyle reshapes the bitmap from psInfo before
                                // wrapping, so the sticker shows the styled image, not the raw
                                // load.
                                Bitmap bitmap = ShapeUtil.applyStyle(resource, psInfo);
                                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                                DrawableSticker sticker = new DrawableSticker(drawable, psInfo);
                                if (replace) {
                                    stickerView.replace(sticker);
                                } else {
                                    stickerView.addSticker(sticker);
                                }

                            }
                        });
                        return false;
                    }

                }).submit();
    }

    /**
     * Saves the sticker view to the save file on a worker thread, then on the UI thread either
     * shows the saved path in a dialog or, when share is true, decodes that file on a second
     * worker thread and hands the bitmap to the share API. Because getSaveFile reuses one file,
     * each later export writes over the same path.
     */
    private void exportPicture(final boolean share) {
        // An empty sticker view gives a toast and nothing is written or shared.
        if (stickerView.getStickerCount() == 0) {
            Toast.makeText(activity, "内容空白", Toast.LENGTH_LONG).show();
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file = getSaveFile();
                    stickerView.save(file, saveFormat);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (share) {
                                // The saved file is decoded again on a fresh thread so the share
                                // gets exactly the bytes written to disk without blocking the UI
                                // thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // All three OrderView callbacks are empty, so share
                                                // progress and messages are not shown here.
                                                PayManager.getShareApi(activity).shareBitmap(bitmap, new OrderView() {
                                                    @Override
                                                    public void showOrder(SharePlatform platform) {

                                                    }

                                                    @Override
                                                    public void hideOrder(SharePlatform platform) {

                                                    }

                                                    @Override
                                                    public void showMessage(String message) {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                }).start();

                            } else {
                                createAlertDialog(getString(R.string.prompt_save_success),
                                        "路径：" + file.getAbsolutePath() + "\n\n可在相册里面查看。",
                                        "确定", null, null, null).show();
                            }
                        }
                    });
                }
            }).start();

        }
    }

    /**
     * Opens AccessoriesActivity for a new decoration when psInfo is null, or for the current
     * sticker otherwise. The result's URI is loaded as a drawable with the returned info's filter
     * transforms, then added or, when editing, replaces the current sticker.
     */
    private void openAccessoriesEditor(PsInfo psInfo) {
        final Intent data = createEditorIntent(psInfo, AccessoriesActivity.class);
        // Captured before the activity starts because the callback has only the result intent, not
        // the info the editor was opened with.
        final boolean edit = psInfo != null;
        startActivityWithCallback(data, new ActivityResultCallback() {
            @Override
            public void onResult(Intent intent) {
                if (intent != null) {
                    // Results without a URI are ignored, so no sticker changes.
                    if (intent.getData() != null) {
                        final PsInfo resultInfo = (PsInfo) intent.getSerializableExtra("psInfo");

                        Glide.with(activity).asDrawable()
                                .load(intent.getData())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .transform(FilterEntry.createTransforms(activity, resultInfo.psImageInfo.filterType, resultInfo.visible))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                final DrawableSticker sticker = new DrawableSticker(resource, resultInfo);

                                                if (edit)
                                                    PsEditActivity.this.stickerView.replace(sticker);
                                                else
                                                    PsEditActivity.this.stickerView.addSticker(sticker);

                                            }
                                        });
                                        return false;
                                    }

                                }).submit();

                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Applies the slide-up transition to the editor that was just started; the text editor and
        // the picture edit path do the same.
        overridePendingTransition(R.anim.activity_push_up, R.anim.activity_push_transparent);
    }

    /**
     * 文本编辑
     */
    private void openTextEditor(PsInfo psInfo) {
        // Text results need no image load, so the sticker is built straight from the returned
        // PsInfo.
        final Intent data = createEditorIntent(psInfo, AddTextActivity.class);
        final boolean edit = psInfo != null;
        startActivityWithCallback(data, new ActivityResultCallback() {
            @Override
            public void onResult(@Nullable Intent data) {
                if (data != null) {
                    final PsInfo psInfo = (PsInfo) data.getSerializableExtra("psInfo");

                    final TextSticker sticker = createTextSticker(psInfo);

                    if (edit)
                        stickerView.replace(sticker);
                    else
                        stickerView.addSticker(sticker, 1, psInfo.degree);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        overridePendingTransition(R.anim.activity_push_up, R.anim.activity_push_transparent);
    }

    /**
     * Builds the rectangle drawn behind the text from PsInfo: layer is the fill color, skew the
     * corner radius, order the stroke width, group the stroke color, and width and height the
     * drawable's size.
     */
    private TextSticker createTextSticker(PsInfo psInfo) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(psInfo.layer);
        drawable.setCornerRadius(psInfo.skew);
        drawable.setStroke(psInfo.order, psInfo.group);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setSize(psInfo.width, psInfo.height);
        return new TextSticker(activity, drawable, psInfo);
    }

    /**
     * Changes the background in two steps: the image picker returns selected paths under
     * "selectItems", the first is sent to CropImageActivity with a target size, and the cropped
     * URI is loaded into the background view without disk caching.
     */
    private void pickBackground() {
        Intent intent = ImagePicker.getInstance().setTitle("修改背景").showCamera(true).showImage(true).showVideo(false)
                .setImageLoader(new ImageEngine()).createIntent(activity);
        startActivityWithCallback(intent,
                new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent data) {
                        if (data != null) {
                            // 结果回调
                            ArrayList<String> strings = data.getStringArrayListExtra("selectItems");
                            String filePath = strings.get(0);
                            final Intent intent = IntentUtils.createIntent(activity, CropImageActivity.class);
                            intent.putExtra("filePath", filePath);

                            // The crop size is the content area less 40 dp; with a 1080 by 1800 px
                            // layout at density 3, 40 dp is 120 px, so the crop is asked for 1080
                            // by 1680.
                            int width = contentLayout.getWidth();
                            int height = contentLayout.getHeight() - ScreenUtil.dpToPx(activity, 40.0F);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("size", new Size(width, height));
                            intent.putExtras(bundle);

                            startActivityWithCallback(intent,
                                    new ActivityResultCallback() {
                                        @Override
                                        public void onResult(Intent data) {
                                            // A null result leaves the current background
                                            // unchanged.
                                            if (data != null) {

                                                Uri cropUri = data.getData();

                                                Glide.with(activity)
                                                        .load(cropUri)
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .into(backgroundView);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Created on first export and reused afterwards for this activity's lifetime.
     */
    private File saveFile;

    final File getSaveFile() {
        if (saveFile == null) {
            // The extension follows saveFormat at the time of this first call; later format
            // changes do not rename the file.
            saveFile = com.xiaopo.flying.photolayout.FileUtils.getNewFile(this, "Sticker", saveFormat);
        }
        return saveFile;
    }

    /**
     * Order matters: the storage directories exist before anything is saved, views are bound and
     * the launch image applied before the menu is built, and resize mode lets the window shrink
     * for the soft keyboard.
     */
    private void initPage() {
        setTitle("贴图创作");

        AppUtils.createDirectory(StoragePaths.PS_DIR);
        AppUtils.createDirectory(StoragePaths.DOODLE_DIR);

        clearNavigationClickListener();

        // Turned off so edge swipes reach the sticker view instead of closing the screen.
        setSwipeEdgeEnabled(false);

        bindViews();

        rightMenu = new RightMenu(activity);
        rightMenu.initMenu();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Finds the views, sets up the color panel behind a one second loading dialog, gives the
     * sticker view its four corner icons, then applies the launching image.
     */
    private void bindViews() {
        contentLayout = findViewById(R.id.ps_main_content);

        colorPanel = findViewById(R.id.ps_colorPanelView);

        backgroundView = findViewById(R.id.bg_imageView);

        stickerView = findViewById(R.id.sticker_view);
        colorPanel.setSize(10);
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "加载中...");
        // After 1000 ms the panel is set to transparent and the dialog closes, so the panel first
        // shows transparent once the delay has passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                colorPanel.setColor(Color.TRANSPARENT);
                progressDialog.dismiss();
            }
        }, 1000);

        // The second StickerIcon argument differs per icon (0, 3, 1, 2); it is passed through as
        // given.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ScaleIconEvent());

        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_rotate_white_18dp), 1);
        rotateIcon.setIconEvent(new RotateIconEvent());

        Drawable psInfoDrawable = ContextCompat.getDrawable(activity, R.drawable.sticker_ic_info_white_18dp);
        StickerIcon editIcon = new StickerIcon(psInfoDrawable, 2);
        // The info icon sends the touched sticker back to its editor: a TextSticker to the text
        // editor, a DrawableSticker by its psType to the picture or accessories editor. Stickers
        // of other types, or DrawableStickers with another psType, do nothing.
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    PsInfo psInfo = ((TextSticker) sticker).getPsInfo();
                    openTextEditor(psInfo);
                } else if (sticker instanceof DrawableSticker) {
                    PsInfo psInfo = ((DrawableSticker) sticker).getPsInfo();
                    DebugLog.printTag("psinfo = " + psInfo);
                    if (psInfo.psType == PsType.picture) {
                        // A non-null info makes openPictureEditor skip the picker and go straight
                        // to editPicture, which replaces the sticker.
                        openPictureEditor(psInfo);
                    } else if (psInfo.psType == PsType.art) {
                        openAccessoriesEditor(psInfo);
                    }
                }

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {

            }
        });

        // set the icons to stickerview
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, rotateIcon, editIcon));

        // Runs last so the background view is bound before the launching image is loaded into it.
        loadIntentImage();

    }

    /**
     * Uses the launching intent's URI as the background with the "alpha" extra, defaulting to
     * fully opaque, and switches exports to PNG when that path ends in ".png". Without a URI the
     * background stays empty and JPEG remains the format.
     */
    private void loadIntentImage() {
        if (getIntent().getData() != null) {
            Glide.with(activity).load(getIntent().getData())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(backgroundView);
            backgroundView.setAlpha(getIntent().getFloatExtra("alpha", 1.0f));

            if (getIntent().getData().getPath().endsWith(".png")) {
                saveFormat = Bitmap.CompressFormat.PNG;
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * With null info this runs a three-step flow: pick an image, crop it, then edit it in
     * AddPictureActivity, whose result is loaded as a new sticker. With existing info it goes
     * straight to editPicture.
     */
    public void openPictureEditor(final PsInfo psInfo) {
        if (psInfo == null) {
            Intent intent = ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false)
                    .setImageLoader(new ImageEngine()).createIntent(activity);
            startActivityWithCallback(intent,
                    new ActivityResultCallback() {
                        @Override
                        public void onResult(@Nullable Intent data) {
                            if (data != null) {

                                // 结果回调
                                ArrayList<String> strings = data.getStringArrayListExtra("selectItems");
                                String filePath = strings.get(0);

                                Intent cropIntent = new Intent();
                                cropIntent.setClass(activity, CropImageActivity.class);
                                // Unlike the background flow, no "size" extra is sent to the crop
                                // activity here.
                                cropIntent.putExtra("filePath", filePath);
                                startActivityWithCallback(cropIntent,
                                        new ActivityResultCallback() {
                                            @Override
                                            public void onResult(Intent data) {

                                                Intent editorIntent = createEditorIntent(null, AddPictureActivity.class);
                                                // The editor gets the cropped file's path, not the
                                                // original pick, so the sticker is made from the
                                                // crop.
                                                editorIntent.putExtra("filePath", data.getData().getPath());
                                                startActivityWithCallback(editorIntent,
                                                        new ActivityResultCallback() {
                                                            @Override
                                                            public void onResult(Intent intent) {
                                                                if (intent != null) {
                                                                    PsInfo info = (PsInfo) intent.getSerializableExtra("psInfo");
                                                                    Uri uri = intent.getData();

                                                                    // false adds a new sticker rather than replacing the
                                                                    // selected one.
                                                                    loadStickerImage(uri, info, false);

                                                                }

                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            editPicture(psInfo);
            overridePendingTransition(R.anim.activity_push_up, R.anim.activity_push_transparent);
        }
    }

    /**
     * Reopens AddPictureActivity with the sticker's stored info; the returned image and info go
     * through loadStickerImage with replace set, swapping the current sticker.
     */
    public void editPicture(PsInfo psInfo) {
        startActivityWithCallback(createEditorIntent(psInfo, AddPictureActivity.class), new ActivityResultCallback() {
            @Override
            public void onResult(Intent intent) {
                if (intent != null) {
                    PsInfo info = (PsInfo) intent.getSerializableExtra("psInfo");
                    Uri uri = intent.getData();

                    loadStickerImage(uri, info, true);

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open right menu takes the back press and only closes; the activity finishes on the
        // next press.
        if (rightMenu.isMenuOpen()) {
            rightMenu.hideMenu();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initPage, since bindViews looks up its views.
        setContentView(R.layout.activity_ps_edit);
        initPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ps_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.isDebuggable(activity);
    }

    /**
     * Each item starts one flow; every item still passes on to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSave = false;
        switch (item.getItemId()) {

            case R.id.edit_background:
                pickBackground();
                break;
            case R.id.add_picture:
                // A new picture can use the camera, so camera permissions are requested before the
                // picker opens.
                PermissionHelper.requestWithRationale(activity, PermissionHelper.CAMERA_PERMISSIONS, new PermissionCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        openPictureEditor(null);
                    }

                    @Override
                    public void onDeny() {

                    }
                });

                break;
            case R.id.add_accessories:
                openAccessoriesEditor(null);
                break;
            case R.id.add_material:
                // A material picked in DiyMakerActivity goes through the picture editor like a photo.
                startActivityWithCallback(new Intent(activity, DiyMakerActivity.class), new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent data) {
                        Intent editor = createEditorIntent(null, AddPictureActivity.class);
                        editor.putExtra("filePath", data.getData().getPath());
                        startActivityWithCallback(editor, new ActivityResultCallback() {
                            @Override
                            public void onResult(Intent intent) {
                                // The material goes through the same loader as a picked photo,
                                // with its filters and shape applied, and is added as a new
                                // sticker.
                                loadStickerImage(intent.getData(), (PsInfo) intent.getSerializableExtra("psInfo"), false);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.add_text:
                openTextEditor(null);
                break;
            case R.id.share_picture:
                // share_picture has no break: it sets the flag and falls into save_picture, so
                // both items export and only share passes true.
                isSave = true;
            case R.id.save_picture:
                exportPicture(isSave);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library sees each visible period of this screen.
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
