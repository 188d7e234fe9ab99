/*
 * Turns a template passed in the "MakeFileInfo" extra into a finished image after the user fills
 * in text rows, choice rows and photo rows. initViews first loads saved records into the
 * template's text and choice entries. It then binds three ListViews to adapters that edit those
 * same entry objects in place. The make button asks for storage permission and runs tryMake, which
 * validates every row, copies texts and photo paths into the copy entries, checks price, purchase
 * and trial state, and calls startMake. startMake may first download missing fonts, then composes
 * all layers on a worker thread, saves a PNG and opens the result screen. pickIndex, isTrial and
 * the adapters' lists are state shared between these paths.
 */
package com.aldenex.smartps.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.customer.controllers.EditTextWithClear;
import com.customer.controllers.LoadingBar;
import com.renbera.libs.base.ViewUtils;
import com.renbera.libs.beans.Size;
import com.evlalor.activitys.CropImageActivity;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.base.BaseMakeActivity;
import com.aldenex.smartps.callback.ValueCallback;
import com.aldenex.smartps.data.FontManager;
import com.aldenex.smartps.data.ImageComposer;
import com.aldenex.smartps.data.LinkUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.InputFileList;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.javabeans.RectPointList;
import com.aldenex.smartps.javabeans.SelectInfo;
import com.aldenex.smartps.ui.PreviewLauncher;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.KeyboardWatcher;
import app.util.ScreenUtil;
import app.util.SharedPrefs;
import app.permission.callback.ActivityResultCallback;
import app.permission.callback.PermissionCallback;
import app.media.BitmapOps;
import app.permission.PermissionHelper;
import app.picker.ImageEngine;
import app.picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * fileInfo is assigned only in getMakeInfo, so that override must have run before onCreate calls
 * initViews, which reads fileInfo at once.
 */
public class MakeTextureActivity extends BaseMakeActivity {
    // 主界面对象
    private ScrollView scrollView;
    private ConstraintLayout constraintLayout;
    private ListView inputListView;
    private ListView selectListView;
    private ListView fileListView;

    private TextView titleView;
    private TextView privacyView;
    private TextView descriptionView;
    private LoadingBar loadingBar;
    private ImageView sampleView;
    private TextView vipTipsView;
    private TextView vipLogoView;
    private Button makeButton;

    /**
     * Each adapter keeps the very list objects held by fileInfo, so edits made in the rows change
     * fileInfo directly; the collect and sync methods read those same lists back.
     */
    private InputFileAdapter fileAdapter;
    private SelectInfoAdapter selectAdapter;
    private RectPointAdapter inputAdapter;
    /**
     * Built by initDownloadDialog, which onCreate runs after initViews; it is shown only from the
     * font download prompt, so it always exists by the time a user can tap.
     */
    private ProgressDialog downloadDialog;// 下载进度对话框
    /**
     * Shown by startMake before the picture loads and dismissed in both the ready path and the
     * failure path.
     */
    ProgressDialog progressDialog;

    MakeFileInfo fileInfo;
    /**
     * Requested before the image picker opens, because the picker is configured to offer the
     * camera.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Set by InputFileAdapter to the tapped row just before pickImage, and read again in the
     * picker result to find which row receives the cropped image.
     */
    int pickIndex = 0;// 当前选择图片的位置
    /**
     * True while StoragePaths.sampleMode is above zero; it is re-read on every make press and
     * overwritten by the GetVipActivity result.
     */
    private boolean isTrial;// 是否试用模式
    /**
     * Set in onDestroy and checked by the delayed sample load, so Glide is not started for a
     * screen already torn down.
     */
    private boolean destroyed;

    /**
     * Gives the ListView a fixed height of row count times row height, converted from dp to
     * pixels, so every row is visible inside the ScrollView; for example 3 rows of 53 dp make 159
     * dp. singleRow forces one row, matching RectPointAdapter, which reports a count of 1 in
     * one-line mode.
     */
    private void setListHeight(ListView listView, int rowHeight, int rowCount, boolean singleRow) {
        int rows = singleRow ? 1 : rowCount;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)listView.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(activity, rows * rowHeight);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * When any font is missing this only shows the download prompt and returns; after the download
     * the prompt re-clicks the make button, so tryMake runs again and calls back here with freshly
     * collected lists.
     */
    void startMake(final List<RectPointList> rectPointLists, final List<SelectInfo> selectInfos) {
        // 收集需要的插件
        List<String> fontList = FontManager.collectFontNames(activity, fileInfo);
        if (fontList.size() > 0) {
            showDownloadPrompt(fontList);
            return;
        }

        // Picks the analytics event only; it does not check the saved purchase flags, so a bought
        // template with a nonzero price is tracked by the paid branch.
        if (fileInfo.price == 0 || AppInfo.getAppInfo().isFree || isTrial || fileInfo.limitFree) {// 免费
            Analytics.trackFreeDesign(this.activity, fileInfo.title, fileInfo.type.name(), fileInfo.price);
        } else {// 收费
            Analytics.trackPayDesign(this.activity, fileInfo.title, fileInfo.type.name());
        }

        AppUtils.hideKeyboard(activity);

        // Shown on the UI thread before the load; it stays up until one of the Glide callbacks
        // dismisses it.
        progressDialog = ProgressDialog.show(activity, "正在制作...", "制作速度与手机性能成正比");
        // The template picture is loaded as a bitmap with submit() and no view target, so all work
        // happens in the listener; returning false from both callbacks leaves Glide's own handling
        // in place.
        Glide.with(activity).asBitmap().load(fileInfo.picture).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, final DataSource
                    source, boolean isFirstResource) {
                // Scaling and the drawing steps run on a new thread, and only the dialog and the
                // navigation go back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.printTag("dataSource = " + source + "" +
                                "  w = " + bitmap.getWidth() + " - h = " + bitmap.getHeight());

                        // Width and height are both multiplied by StoragePaths.pictureQuality, so
                        // if that factor were 2 a 1000 x 800 picture would be drawn at 2000 x
                        // 1600.
                        Bitmap out = BitmapOps.scaleBitmap(bitmap, bitmap.getWidth() * StoragePaths.pictureQuality,
                                bitmap.getHeight() * StoragePaths.pictureQuality);

                        // Each drawing step takes the current bitmap and returns the next one, so
                        // later layers paint over earlier ones in this fixed order. The copy text
                        // and copy image entries were filled by syncTexts and syncImages in
                        // tryMake before this ran.
                        out = ImageComposer.drawResources(activity, out, fileInfo.resourceInfos);
                        out = ImageComposer.drawRectPoints(activity, out, rectPointLists);
                        out = ImageComposer.drawSelects(activity, out, selectInfos);
                        out = ImageComposer.drawTextInfos(activity, out, fileInfo.textInfoLists);
                        out = ImageComposer.drawCopyTexts(activity, out, fileInfo.copyTextInfos);
                        out = ImageComposer.drawInputFiles(activity, out, fileInfo.inputFileLists);
                        // An exception while drawing copy images is only printed, so out keeps the
                        // bitmap from the step before and the image is still saved.
                        try{
                            out = ImageComposer.drawCopyImages(activity, out, fileInfo.copyImageInfos);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // With isSaveTransparent set, the PNG keeps its alpha channel; otherwise
                        // it is flattened to an opaque image first.
                        if(!fileInfo.isSaveTransparent) {
                            // 不透明处理
                            out = BitmapOps.flattenToOpaque(out);
                        }

                        // 保存图片到文件中
                        final String outputPath = StoragePaths.IMAGES_DIR + "output" + AppUtils.randomString(8) + ".png";
                        BitmapOps.saveBitmap(out, outputPath);
                        // The composed bitmap is recycled once written, so out must not be used
                        // after this point.
                        out.recycle();
                        System.gc();

                        // 运行在UI线程中
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();

                                // 显示结果
                                ShowPictureActivity.start(activity, outputPath, fileInfo);
                                showTrialCount();// 显示剩余试用次数
                            }
                        });
                    }
                }).start();
                return false;
            }

            @Override
            public boolean onLoadFailed(final GlideException e, Object model, Target<Bitmap>
                    target, boolean isFirstResource) {
                // The error dialog shows the exception text, or the word null when Glide passes no
                // exception.
                progressDialog.dismiss();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createAlertDialog("设计失败", "" + (e != null ? e.toString() : null), "确定", null,
                                null, null).show();
                    }
                });
                return false;
            }
        }).submit();
    }

    /**
     * Returns the adapter's live list, the same objects as fileInfo.rectPointLists, or null as
     * soon as an entry has empty text. In one-line mode only row 0 is on screen, so its text is
     * copied into every entry first, and at least one entry must exist. Entries checked before an
     * empty one have already had saveRecord called, even when the result is null; loadRecords
     * reads these records the next time the screen opens.
     */
    private List<RectPointList> collectTexts(boolean isOneLine) {
        List<RectPointList> items = inputAdapter.getItems();

        // 单行模式下所有行都使用第一行内容
        if (isOneLine) {
            String firstText = items.get(0).text;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).text = firstText;
            }
        }

        for (int i = 0; i < items.size(); i++) {
            RectPointList info = items.get(i);
            if (info.text.length() == 0) return null;
            info.saveRecord(activity, info.text);
        }
        return items;
    }

    /**
     * When the keyboard opens, waits 100 ms and then scrolls down by (focused index + 1) x 55 dp,
     * or a fixed 110 dp when there is a single row; for example focused index 2 scrolls 3 x 55 =
     * 165 dp. Nothing scrolls while no row has focus (index -1).
     */
    private void initKeyboardWatcher() {
        // 键盘显示/隐藏监听器
        KeyboardWatcher keyboardWatcher = new KeyboardWatcher(activity);
        keyboardWatcher.setKeyboardListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                DebugLog.printTag("onKeyboardHide-------->");
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 滚动到当前输入位置
                        int focusedIndex = inputAdapter.getFocusedIndex();
                        if (focusedIndex > -1) {
                            focusedIndex += 1;// 加多一条高度，以免遮住了点击的EditText
                            int len = focusedIndex * 55;

                            DebugLog.printTag(len + "  --  onKeyboardShow-------->");

                            if (inputAdapter.getCount() == 1) {
                                len = ScreenUtil.dpToPx(activity, 110);
                            } else {
                                len = ScreenUtil.dpToPx(activity, len);
                            }
                            scrollView.smoothScrollBy(0, len);
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * copyIndex is a 1-based position in the photo list: a copy image entry with copyIndex 1
     * receives the path of row 0, and one with copyIndex 3 receives row 2. Entries whose copyIndex
     * matches no row keep their previous path.
     */
    private void syncImages() {
        List<InputFileList> items = fileAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < fileInfo.copyImageInfos.size(); j++) {
                int copyIndex = fileInfo.copyImageInfos.get(j).copyIndex;
                if (i + 1 == copyIndex) {
                    fileInfo.copyImageInfos.get(j).picPath = items.get(i).picPath;
                }
            }
        }
    }

    /**
     * Same 1-based mapping as syncImages, applied to texts: a copy text entry with copyIndex 2
     * takes the text typed in row 1.
     */
    private void syncTexts() {
        List<RectPointList> items = inputAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < fileInfo.copyTextInfos.size(); j++) {
                int copyIndex = fileInfo.copyTextInfos.get(j).copyIndex;
                if (i + 1 == copyIndex) {
                    fileInfo.copyTextInfos.get(j).text = items.get(i).text;
                }
            }
        }
    }

    /**
     * False as soon as one row has an empty path; an empty photo list counts as complete.
     */
    private boolean allImagesChosen() {
        List<InputFileList> items = fileAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            InputFileList info = items.get(i);
            if (info.picPath.length() == 0) return false;
        }
        return true;
    }

    /**
     * Same rule as collectTexts: the live list, or null at the first empty choice, with records
     * already saved for the entries before it.
     */
    private List<SelectInfo> collectSelects() {
        List<SelectInfo> items = selectAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            SelectInfo info = items.get(i);
            if (info.text.length() == 0) return null;
            info.saveRecord(activity, info.text);
        }
        return items;
    }

    /**
     * isTrial and loadRecords must come before the adapters are created, so the rows show the
     * previously saved text on their first draw.
     */
    private void initViews() {
        this.clearNavigationClickListener();
        this.initKeyboardWatcher();

        isTrial = StoragePaths.sampleMode > 0;
        loadRecords();

        titleView = findViewById(R.id.title);
        vipLogoView = findViewById(R.id.vip_text_logo);
        constraintLayout = findViewById(R.id.constraintLayout);
        // The description is unescaped and then parsed as HTML; links in the resulting text are
        // made clickable.
        String description = fileInfo.description;
        description = AppUtils.unescapeHtml(description);
        descriptionView = findViewById(R.id.description);
        sampleView = findViewById(R.id.sample);
        loadingBar = findViewById(R.id.loadingBar);
        loadingBar.setVisibility(View.VISIBLE);
        vipTipsView = findViewById(R.id.get_vip_tips);
        makeButton = findViewById(R.id.makeTextureButton);
        privacyView = findViewById(R.id.privacy_protection);

        titleView.setText(fileInfo.longTitle);

        descriptionView.setText(Html.fromHtml(description));
        LinkUtils.linkifyUrls(activity, descriptionView);

        // 限制示例图片的最大高度为屏幕高度的一半
        sampleView.setMaxHeight(ScreenUtil.getScreenSize(activity).height / 2);
        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View button) {
            }
        });

        // The sample loads 200 ms after setup. Once it is ready, and after another 100 ms, the
        // layout is stretched to at least the loading bar's height before the bar hides; a failed
        // load switches the bar to its failure state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                Glide.with(activity).load(fileInfo.sample).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
                            dataSource, boolean isFirstResource) {
                        sampleView.setMinimumHeight(resource.getMinimumHeight());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (constraintLayout.getHeight() < loadingBar.getHeight()) {
                                    constraintLayout.setMinHeight(loadingBar.getHeight());
                                }
                                loadingBar.hide();
                            }
                        }, 100);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                            isFirstResource) {
                        loadingBar.onLoadFailed();
                        return false;
                    }
                }).into(sampleView);
            }
        }, 200);
        // Tapping the sample opens the template preview.
        sampleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewLauncher.launch(activity, fileInfo);
            }
        });

        scrollView = findViewById(R.id.scrollView);
        inputListView = findViewById(R.id.inputListView);
        selectListView = findViewById(R.id.selectListView);
        fileListView = findViewById(R.id.fileListView);

        // Row heights of 53, 60 and 70 dp match the three row layouts; only the text list honours
        // one-line mode.
        setListHeight(inputListView, 53, fileInfo.rectPointLists.size(), fileInfo.isOneLine);
        setListHeight(selectListView, 60, fileInfo.selectInfos.size(), false);
        setListHeight(fileListView, 70, fileInfo.inputFileLists.size(), false);

        // The adapters receive fileInfo's own lists, so no copying happens between the rows and
        // the template.
        inputAdapter = new RectPointAdapter(activity, fileInfo.rectPointLists, fileInfo);
        inputListView.setAdapter(inputAdapter);

        selectAdapter = new SelectInfoAdapter(activity, fileInfo.selectInfos);
        selectListView.setAdapter(selectAdapter);

        fileAdapter = new InputFileAdapter(activity, fileInfo.inputFileLists);
        fileListView.setAdapter(fileAdapter);

        // The checks run in order and each later match overwrites the text: the membership prompt
        // for a priced template, then bought-this-template, then the all_key flag. A free app or a
        // limitFree template hides both views at the end, and a trial then writes the remaining
        // count.
        vipLogoView.setVisibility(View.GONE);
        if (fileInfo.price > 0) {
            Spanned vipTips = Html.fromHtml("<font color='#ed1211'>开通会员</font>可免费制作会员专属模版");
            vipTipsView.setText(vipTips);
            vipTipsView.setVisibility(View.VISIBLE);
            vipLogoView.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getBoolean(activity, fileInfo.id)) {
            Spanned vipTips = Html.fromHtml("您购买了<font color='#ed1211'>此模版</font>，可免费制作");
            vipTipsView.setText(vipTips);
            vipTipsView.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getBoolean(activity, "all_key")) {
            Spanned vipTips = Html.fromHtml("您是<font color='#ed1211'>VIP会员</font>，可免费使用此模版");
            vipTipsView.setText(vipTips);
            vipTipsView.setVisibility(View.VISIBLE);
        }
        if (AppInfo.getAppInfo().isFree || fileInfo.limitFree) {// 免费版
            vipLogoView.setVisibility(View.GONE);
            vipTipsView.setVisibility(View.GONE);
        }
        if (isTrial) {
            showTrialCount();
        }

        // isTrial is read again from StoragePaths.sampleMode on each press, so a value set in
        // onActivityResult since initViews is used by tryMake.
        makeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestWithRationale(activity, PermissionHelper.STORAGE_PERMISSIONS, new
                        PermissionCallback() {
                    @Override
                    public void onComplete(boolean isAllGranted) {
                        isTrial = StoragePaths.sampleMode > 0;
                        tryMake();
                    }

                    @Override
                    public void onDeny() {

                    }
                });
            }
        });

        // The link-styled label opens a fixed dialog text that includes the app name from
        // resources.
        privacyView.setText(Html.fromHtml("<u>隐私保护说明</u>"));
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.buildDialog(activity, "隐私保护说明", "尊重的用户：\n" +
                        "\t\t您好，使用【" + getString(R.string.app_name) + "】软件设计图片，您输入的内容和选择的照片，软件都不会记录，" +
                        "也不会上传服务器，每一次设计都是在手机上完成的。\n" +
                        "\t\t首次设计需要联网获取素材，后续设计都不用再联网，手机调飞行模式一样可以设计，" +
                        "这样就证明软件是不会记录上传用户输入的内容和选择的照片，全部都是在手机本地上完成设计的。\n" +
                        "\t\t<big>我们会一直保护用户的信息安全，请放心使用。</big>", "知道了", null, null, null).show();
            }
        });
    }

    /**
     * A horizontal bar from 0 to 100 that back presses and outside touches cannot close; its only
     * button calls FontManager.cancelDownload. showDownloadPrompt feeds it progress values and
     * file names.
     */
    private void initDownloadDialog() {
        downloadDialog = new ProgressDialog(activity);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setIcon(R.mipmap.ic_launcher);
        downloadDialog.setTitle("下载提示");
        downloadDialog.setMessage("初始化下载...");
        downloadDialog.setMax(100);
        downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FontManager.cancelDownload();// 取消下载
            }
        });
    }

    /**
     * Checks run in a fixed order: text rows, then choice rows, then photos. Each failure shows a
     * toast and stops. Copy entries are synced only after all three pass, so startMake always
     * draws the current input.
     */
    private void tryMake() {
        fileAdapter.notifyDataSetChanged();

        List<RectPointList> rectPointLists = collectTexts(fileInfo.isOneLine);// 检查输入框
        if (rectPointLists == null) {
            Toast.makeText(activity, "输入框不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        List<SelectInfo> selectInfos = collectSelects();// 检查选择框
        if (selectInfos == null) {
            Toast.makeText(activity, "选择框不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (!allImagesChosen()) {// 检查图片是否全部选择
            Toast.makeText(activity, "未选择图片", Toast.LENGTH_LONG).show();
            return;
        }

        syncTexts();// 把输入框的内容同步到拷贝信息
        syncImages();

        // Blocks only when every condition holds: a nonzero price, no all_key flag, no purchase
        // flag for this id, a non-free app, no trial and no limitFree.
        if (fileInfo.price != 0
                && !SharedPrefs.getBoolean(activity, "all_key")
                && !SharedPrefs.getBoolean(activity, fileInfo.id)
                && !AppInfo.getAppInfo().isFree && !isTrial && !fileInfo.limitFree) {
            // Opens GetVipActivity with request code 123; its result is handled in
            // onActivityResult, and the user must press make again afterwards.
            createAlertDialog("提示", "该模版为会员专属，需要开通会员才可以使用", "马上开通",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(activity, GetVipActivity.class);
                            intent.putExtra("title", fileInfo.title);
                            intent.putExtra("price", fileInfo.price);
                            intent.putExtra("id", fileInfo.id);
                            startActivityForResult(intent, 123);
                        }
                    }, "取消", null).show();
            return;
        }

        // If the signature check fails, a "finishReceiver" broadcast with finish=true is sent and
        // nothing is made.
        if (!AppInfo.checkAppSign(activity, AppInfo.getAppInfo())) {
            Intent intent = new Intent();
            intent.setAction("finishReceiver");
            intent.putExtra("finish", true);
            sendBroadcast(intent);
            return;
        }

        startMake(rectPointLists, selectInfos);
    }

    /**
     * The picker allows several selections, but only the first returned path is used. That image
     * goes to CropImageActivity, sized to the row's width and height, and the path of the returned
     * URI becomes the row's picPath. The row is looked up through pickIndex when the picker
     * returns.
     */
    final void pickImage() {
        startActivityWithCallback(ImagePicker.getInstance()
                .setTitle("选择图片")
                .setMultiSelect(true)
                .showCamera(true)
                .showGif(false)
                .setImageLoader(new ImageEngine())
                .createIntent(activity), new ActivityResultCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Intent data) {
                final InputFileList inputFileList = (InputFileList)fileAdapter.getItem(pickIndex);
                ArrayList<String> picPaths = data.getStringArrayListExtra("selectItems");
                String picPath = picPaths.get(0);

                Intent intent = new Intent();
                intent.setClass(activity, CropImageActivity.class);
                intent.putExtra("filePath", picPath);

                Bundle bundle = new Bundle();
                bundle.putSerializable("size", new Size(inputFileList.width, inputFileList.height));
                intent.putExtras(bundle);
                startActivityWithCallback(intent, new ActivityResultCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Intent data) {
                        inputFileList.picPath = data.getData().getPath();
                        fileAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Pre-fills each text and choice entry from the record that saveRecord wrote during an earlier
     * make.
     */
    private void loadRecords() {
        for (int i = 0; i < fileInfo.rectPointLists.size(); i++) {
            RectPointList rectPointList = fileInfo.rectPointLists.get(i);
            rectPointList.text = rectPointList.readRecord(activity);
        }
        for (int i = 0; i < fileInfo.selectInfos.size(); i++) {
            SelectInfo selectInfo = fileInfo.selectInfos.get(i);
            selectInfo.text = selectInfo.readRecord(activity);
        }
    }

    /**
     * Rewrites the tip text only and never changes its visibility, and only when sampleMode is
     * zero or more and neither purchase flag is set; with sampleMode 5 it shows 5 remaining.
     */
    final void showTrialCount() {
        if (StoragePaths.sampleMode >= 0 && !SharedPrefs.getBoolean(activity, fileInfo.id) &&
                !SharedPrefs.getBoolean(activity, "all_key")) {
            Spanned trialCount = Html.fromHtml("剩余免费试用：<font color='#ed1211'>" + StoragePaths.sampleMode + "</font>次数");
            vipTipsView.setText(trialCount);
        }
    }

    /**
     * Downloads only after the user confirms. Progress values go to the bar and names go to its
     * message. When the flag turns false the dialog closes and the make button is clicked again,
     * which re-runs the permission request and tryMake; startMake then checks the fonts once more
     * and prompts again if any are still missing.
     */
    public void showDownloadPrompt(final List<String> fontList) {
        createAlertDialog("提示", "需要下载插件：\n" + FontManager.buildFontList(fontList) +
                "\n才能完成制作", "下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadDialog.show();
                FontManager.downloadFonts(activity, fontList, new ValueCallback() {
                    @Override
                    public void onIndexSelected(int value) {
                        downloadDialog.setProgress(value);
                    }

                    @Override
                    public void onNameSelected(String name) {
                        downloadDialog.setMessage(name);
                    }

                    @Override
                    public void onFlagChanged(boolean downloading) {
                        if (!downloading) {
                            downloadDialog.dismiss();
                            makeButton.performClick();// 再次尝试制作
                        }
                    }
                });
            }
        }, "取消", null).show();
    }

    /**
     * Reads the Serializable template from the intent; the log line dereferences it immediately,
     * so the extra must be present.
     */
    @Override
    public MakeFileInfo getMakeInfo() {
        fileInfo = (MakeFileInfo)getIntent().getSerializableExtra("MakeFileInfo");

        DebugLog.printTag(fileInfo.selectInfos.toString());

        return fileInfo;
    }

    /**
     * Request 123 comes from GetVipActivity, and a result without data is ignored. A "tryout"
     * result sets sampleMode to 5 and shows a dialog whose confirm button calls setRatingShown.
     * The tip then shows the VIP text for "isAllKey", the trial count for a trial, and the
     * bought-this-template text for any other result with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && data != null) {
            isTrial = data.getBooleanExtra("tryout", false);
            if (isTrial) {
                StoragePaths.sampleMode = 5;
                createAlertDialog("提示", "已获得" + StoragePaths.sampleMode + "次免费试用", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StoragePaths.setRatingShown(activity, true);
                            }
                        }, null, null).show();
            }

            if (data.getBooleanExtra("isAllKey", false)) {
                Spanned vipTips = Html.fromHtml("您是<font color='#ed1211'>VIP会员</font>，可免费使用此模版。");
                vipTipsView.setText(vipTips);
            } else if (isTrial) {
                if (isTrial) {
                    showTrialCount();
                }
            } else {
                Spanned vipTips = Html.fromHtml("您购买了<font color='#ed1211'>此模版</font>，可免费制作");
                vipTipsView.setText(vipTips);
            }
        }
    }

    /**
     * initViews runs before initDownloadDialog; this is safe only because downloadDialog is first
     * used after a user tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_texture);

        this.initViews();
        this.initDownloadDialog();
    }

    /**
     * Emptying IMAGES_DIR removes the crop temp paths and every output PNG written by startMake;
     * destroyed stops a sample load still waiting in the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppUtils.clearDirectory(StoragePaths.IMAGES_DIR);
        AppUtils.hideKeyboard(activity);
        destroyed = true;
    }

    /**
     * Analytics pause and resume are paired with the activity's own lifecycle calls.
     */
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
     * Rows read items by position directly; the chosen value lives in each SelectInfo.text, which
     * collectSelects checks later.
     */
    public class SelectInfoAdapter extends BaseAdapter {
        private List<SelectInfo> items;
        Context context;

        public SelectInfoAdapter(Context context, List<SelectInfo> items) {
            this.context = context;
            this.items = items;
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

        /**
         * The button shows the title with a red not-selected mark or the chosen text in green.
         * Options are cloned so that "<br/>" and "///" become line breaks for display only, and
         * the stored text keeps the original entry. Outside default mode the last displayed entry
         * becomes the custom-content item. Picking it opens showCustomInput with the original last
         * entry as the title; any other pick stores info.selectList at the same index.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.make_texture_select_item, null);
            }
            final SelectInfo info = items.get(position);
            Button button = ViewUtils.findCachedView(convertView, R.id.select_text);
            if (info.text.length() == 0) {// 待选状态
                button.setText(Html.fromHtml(info.selectTitle + "：<font color='#de0000'><b>未选择</b></font>"));
            } else {// 已选状态
                button.setText(Html.fromHtml(info.selectTitle + "：<font color='#008000'><b>" + info.text +
                        "</b></font>"));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.mipmap.ic_launcher);
                    final String[] selectList = info.selectList.clone();
                    for (int i = 0; i < selectList.length; i++) {
                        selectList[i] = selectList[i].replace("<br/>", "\n").replace("///", "\n");
                    }
                    builder.setTitle(info.selectTitle);
                    if (!info.isDefault) {// 非默认列表需要加入自定义内容
                        selectList[selectList.length - 1] = "自定义内容";
                    }
                    builder.setItems(selectList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String item = info.selectList[which];
                            if (selectList[which].contains("自定义内容")) {
                                showCustomInput(info, info.selectList[selectList.length - 1]);
                            } else {
                                info.text = item;
                                notifyDataSetChanged();
                            }
                        }
                    });
                    builder.show();
                }
            });
            return convertView;
        }

        /**
         * Input is limited to info.length characters, and the input type comes from the title with
         * the custom-content label stripped. Confirming with empty text only shows a toast and
         * keeps the old value; the dialog cannot be dismissed by back or an outside touch.
         */
        final void showCustomInput(final SelectInfo info, String title) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.dialog_input, null);

            String hint = "最多（" + info.length + "）字";
            final EditText editText = v.findViewById(R.id.editText);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.length)});
            editText.setHint(hint);
            editText.setInputType(RectPointList.getInputType(title.replace("自定义内容", "")));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("自定义内容")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String text = editText.getText().toString();
                            if (text.length() > 0) {
                                info.text = text;
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(activity, "输入框不能为空", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .setCancelable(false);
            builder.setView(v);
            builder.show();
        }

        public List<SelectInfo> getItems() {
            return items;
        }
    }

    /**
     * A single TextWatcher is shared by all rows. It is attached only to the EditText that has
     * focus and writes into the item at focusedIndex, so setText calls on other rows during
     * rebinding do not change the stored text.
     */
    public class RectPointAdapter extends BaseAdapter implements View.OnTouchListener, View.OnFocusChangeListener {
        private List<RectPointList> items;
        private Context context;
        private MakeFileInfo fileInfo;
        /**
         * Starts at a value unlike any touched index, so the first qualifying touch always
         * scrolls; after that a row scrolls only when a different row is touched.
         */
        private int lastScrolledIndex = 100;// 上次已滚动的索引
        private int focusedIndex = -1;// 输入框已存在焦点的索引

        private TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (focusedIndex != -1) {
                    RectPointList pointList = (RectPointList)getItem(focusedIndex);
                    pointList.text = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        public RectPointAdapter(Context context, List<RectPointList> items, MakeFileInfo fileInfo) {
            this.context = context;
            this.items = items;
            this.fileInfo = fileInfo;
        }

        public List<RectPointList> getItems() {
            return items;
        }

        public int getFocusedIndex() {
            return focusedIndex;
        }

        /**
         * One-line mode shows just row 0; collectTexts copies that row's text into the other
         * entries.
         */
        @Override
        public int getCount() {
            if (fileInfo.isOneLine) {
                return 1;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The hint is the placeholder or "row N", each with the character limit. The tag stores
         * the position for onTouch. Because notifyDataSetChanged rebuilds the rows, focus is
         * re-requested on the row at focusedIndex. Keyboard Next moves focusedIndex forward: with
         * 3 rows, Next on row 1 focuses row 2, and Next on row 2 makes it 3, hides the keyboard
         * and leaves no row focused. The clear button empties the entry.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.make_texture_input_item, null);
            }
            final RectPointList info = items.get(position);
            String hint = info.placeholder;
            if (hint.length() == 0) {
                hint = "第 " + (position + 1) + " 行 （最多 " + info.length + " 字）";
            } else {
                hint += "（最多 " + info.length + " 字）";
            }
            EditTextWithClear editText = ViewUtils.findCachedView(convertView, R.id.editText);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.length)});
            editText.setOnTouchListener(this);
            editText.setOnFocusChangeListener(this);
            editText.setTag(position);
            if (focusedIndex != -1 && position == focusedIndex) {
                editText.requestFocus();
            } else {
                editText.clearFocus();
            }
            editText.setHint(hint);
            editText.setInputType(info.inputType);
            editText.setText(info.text);
            editText.setSelection(info.text.length());
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 键盘下一步
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        focusedIndex++;
                        if (getCount() <= focusedIndex) {
                            AppUtils.hideKeyboard(activity);
                        }
                        notifyDataSetChanged();
                    }
                    return false;
                }
            });
            editText.setOnDeleteClickListener(new EditTextWithClear.OnDeleteClickListener() {
                @Override
                public void onDelete() {
                    info.text = "";// 清空内容
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Adds the shared watcher on focus gain and removes it on focus loss, so at most the
         * focused field feeds it.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText)v;
            if (hasFocus) {
                editText.addTextChangedListener(watcher);
            } else {
                editText.removeTextChangedListener(watcher);
            }
        }

        /**
         * On finger up, the row's tag becomes focusedIndex. When the keyboard is already up, more
         * than one row exists and the row differs from the last scrolled one, the view scrolls
         * after 100 ms: row 0 scrolls 55 dp up, and row 2 scrolls 2 x 55 = 110 dp down. It returns
         * false so the EditText still handles the touch.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                EditText editText = (EditText)v;
                focusedIndex = (int)editText.getTag();

                if (AppUtils.isKeyboardShown(activity) && getCount() > 1) {
                    if (lastScrolledIndex != focusedIndex) {
                        lastScrolledIndex = focusedIndex;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int focusedIndex = getFocusedIndex();
                                int len;
                                if (focusedIndex == 0) {
                                    len = -ScreenUtil.dpToPx(activity, 55);
                                } else {
                                    len = focusedIndex * 55;
                                    len = ScreenUtil.dpToPx(activity, len);
                                }
                                scrollView.smoothScrollBy(0, len);
                            }
                        }, 100);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Each row shows its placeholder and the chosen photo, or a default image when no path is set;
     * the photo is loaded without Glide's disk cache.
     */
    public class InputFileAdapter extends BaseAdapter {
        private Context context;
        private List<InputFileList> items;

        public InputFileAdapter(Context context, List<InputFileList> items) {
            this.context = context;
            this.items = items;
        }

        public List<InputFileList> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.make_texture_file_item, null);
            }

            final InputFileList info = items.get(position);
            TextView titleView = ViewUtils.findCachedView(convertView, R.id.title);
            ImageButton photoButton = ViewUtils.findCachedView(convertView, R.id.choosePhoto);
            ImageView photoView = ViewUtils.findCachedView(convertView, R.id.showPhoto);

            if (info.picPath.length() > 0) {
                Glide.with(context).load(info.picPath).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoView);
            } else {
                photoView.setImageResource(R.drawable.choose_no_photo);
            }
            titleView.setText(info.placeholder);
            photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the camera permission step, the row position is stored in pickIndex
                    // and a random temp path in IMAGES_DIR is set before the picker opens, so the
                    // picker result knows which row to update.
                    PermissionHelper.requestWithRationale(activity, permissions, new PermissionCallback() {
                        @Override
                        public void onComplete(boolean isAllGranted) {
                            pickIndex = position;
                            info.tmpPath = StoragePaths.IMAGES_DIR + AppUtils.randomString(8) + position + ".jpg";// 设置图片路径
                            pickImage();
                        }

                        @Override
                        public void onDeny() {

                        }
                    });
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
    }
}
