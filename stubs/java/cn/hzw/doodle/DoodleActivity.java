/*
 * Offers one red pen and a save button only, while the Doodle library's screen also has other
 * brushes, colours, shapes, undo and zoom.
 */
package cn.hzw.doodle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Doodle library's (cn.hzw.doodle) doodle screen: shows the picture on a canvas
 * of the given size, draws the finger's strokes on it in red and saves the result to the save path.
 */
public class DoodleActivity extends Activity {
    public static final String KEY_PARAMS = "key_doodle_params";

    private DoodleParams params;
    private Bitmap bitmap;
    private Canvas canvas;

    public static void startActivity(Activity activity, DoodleParams params) {
        Intent intent = new Intent(activity, DoodleActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (DoodleParams) getIntent().getSerializableExtra(KEY_PARAMS);
        if (params.mSaveName != null) {
            setTitle(params.mSaveName);
        }
        bitmap = Bitmap.createBitmap(params.mWidth, params.mHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        imagePaint.setAlpha((int) (params.mImageAlpha * 255));
        canvas.drawBitmap(BitmapFactory.decodeFile(params.mImagePath), null, new Rect(0, 0, params.mWidth, params.mHeight), imagePaint);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new DoodleView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        boolean png = params.mImageAlpha < 1;
        String name = (params.mSaveName == null ? "" : params.mSaveName) + System.currentTimeMillis() + (png ? ".png" : ".jpg");
        File file = params.mSavePathIsDir ? new File(params.mSavePath, name) : new File(params.mSavePath);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, params.mQuality, out);
            out.close();
            Toast.makeText(this, "已保存到 " + file.getPath(), Toast.LENGTH_LONG).show();
            // This stub only finishes here, with no activity result, while the library's screen
            // passes the saved image path back to its caller.
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the canvas fitted to the view and draws each finger move onto it. */
    private class DoodleView extends View {
        private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float scale = 1;
        private float left;
        private float top;
        private float lastX;
        private float lastY;

        DoodleView(Context context) {
            super(context);
            pen.setColor(Color.RED);
            pen.setStrokeWidth(8);
            pen.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            left = (w - bitmap.getWidth() * scale) / 2;
            top = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas viewCanvas) {
            viewCanvas.translate(left, top);
            viewCanvas.scale(scale, scale);
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = (event.getX() - left) / scale;
            float y = (event.getY() - top) / scale;
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                canvas.drawLine(lastX, lastY, x, y, pen);
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
