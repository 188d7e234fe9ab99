/*
 * Draws a puzzle layout in a square view and maps taps back to piece indexes. setPuzzleLayout must
 * come before setPiece, because it creates the bitmap array sized to the layout and drops any
 * earlier pictures. onDraw and findArea walk that array and the layout's areas in step.
 * createBitmap reuses draw, so a saved picture matches the screen.
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a puzzle layout as a square: each piece shows its picture, cropped to fill it, or the
 * placeholder. A tap on a piece goes to the listener.
 */
public class PuzzleView extends View {
  private PuzzleLayout layout;
  /**
   * Starts empty, so onDraw and findArea loop zero times before a layout is set.
   */
  private Bitmap[] pieces = new Bitmap[0];
  private Drawable placeholder;
  private OnPieceSelectedListener listener;
  /**
   * Shared by the fill, bitmap and stroke drawing. Each step sets the style and color it needs.
   */
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  public interface OnPieceSelectedListener {
    void onPieceSelected(int index);
  }

  public PuzzleView(Context context) {
    this(context, null);
  }

  public PuzzleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPuzzleLayout(PuzzleLayout layout) {
    this.layout = layout;
    // Replacing the layout clears every picture, because the new array is all null.
    pieces = new Bitmap[layout.getAreaCount()];
    invalidate();
  }

  public void setPiece(int index, Bitmap bitmap) {
    // index must be below the layout's piece count, or the array write throws.
    pieces[index] = bitmap;
    invalidate();
  }

  public void setPlaceholder(Drawable placeholder) {
    this.placeholder = placeholder;
  }

  public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
    this.listener = listener;
  }

  /** The view as drawn, pictures and edges. */
  public Bitmap createBitmap() {
    // Needs a laid-out view: a width or height of zero makes Bitmap.createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    draw(new Canvas(bitmap));
    return bitmap;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing the width spec for both sides makes the height follow the width, so the view is
    // square.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (layout == null) {
      return;
    }
    for (int i = 0; i < pieces.length; i++) {
      PointF[] area = layout.getArea(i);
      Path path = new Path();
      path.moveTo(area[0].x * getWidth(), area[0].y * getHeight());
      // The bounds start as an empty rectangle at the first point and grow by union into the
      // polygon's bounding box, in view pixels.
      RectF bounds = new RectF(area[0].x * getWidth(), area[0].y * getHeight(), area[0].x * getWidth(), area[0].y * getHeight());
      for (int j = 1; j < area.length; j++) {
        path.lineTo(area[j].x * getWidth(), area[j].y * getHeight());
        bounds.union(area[j].x * getWidth(), area[j].y * getHeight());
      }
      path.close();

      canvas.save();
      // Clipping to the polygon keeps the fill and picture of a slanted piece inside its edges,
      // even though both are drawn as rectangles.
      canvas.clipPath(path);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.LTGRAY);
      canvas.drawRect(bounds, paint);
      Bitmap bitmap = pieces[i];
      if (bitmap != null) {
        // Center crop: the larger ratio makes the picture cover the bounds, and dx and dy trim the
        // overflow evenly. For bounds of 500 by 1000 and a 1000 by 1000 bitmap, scale is max(0.5,
        // 1) = 1, dx is (1000 - 500) / 2 = 250 and dy is 0. The source 250..750 by 0..1000 then
        // fills the piece.
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        int dx = (int) ((bitmap.getWidth() - bounds.width() / scale) / 2);
        int dy = (int) ((bitmap.getHeight() - bounds.height() / scale) / 2);
        Rect dst = new Rect();
        bounds.round(dst);
        canvas.drawBitmap(bitmap, new Rect(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy), dst, paint);
      } else if (placeholder != null) {
        // The placeholder is a centered square a third of the shorter side, for example 100 px for
        // a 300 by 600 piece.
        int size = (int) Math.min(bounds.width(), bounds.height()) / 3;
        placeholder.setBounds((int) bounds.centerX() - size / 2, (int) bounds.centerY() - size / 2,
            (int) bounds.centerX() + size / 2, (int) bounds.centerY() + size / 2);
        placeholder.draw(canvas);
      }
      // The outline is drawn after restore, outside the clip. The 4 px white stroke therefore lies
      // on both sides of the edge and covers the seams between pieces.
      canvas.restore();

      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(4);
      canvas.drawPath(path, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a listener or a layout the view behaves like a plain View.
    if (listener == null || layout == null) {
      return super.onTouchEvent(event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Touch coordinates are divided by the view size to get unit-square points, like the
      // layout's own points.
      int index = findArea(event.getX() / getWidth(), event.getY() / getHeight());
      if (index >= 0) {
        listener.onPieceSelected(index);
      }
    }
    // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this view
    // so that the ACTION_UP arrives.
    return true;
  }

  /** The piece holding the point of the unit square (even-odd rule), or -1. */
  private int findArea(float x, float y) {
    // Pieces are tested in order and the first one holding the point wins. A point inside no piece
    // gives -1.
    for (int i = 0; i < pieces.length; i++) {
      PointF[] area = layout.getArea(i);
      boolean inside = false;
      // Each edge runs from vertex k to vertex j, with k starting at the last vertex so the
      // closing edge is included. An edge counts when it straddles the point's height and crosses
      // that height to the right of the point. Straddling means its two y values differ, so the
      // division never divides by zero. For the unit square and the point (0.5, 0.5), only the
      // right edge at x 1 counts: one crossing, so the point is inside.
      for (int j = 0, k = area.length - 1; j < area.length; k = j++) {
        if ((area[j].y > y) != (area[k].y > y)
            && x < (area[k].x - area[j].x) * (y - area[j].y) / (area[k].y - area[j].y) + area[j].x) {
          inside = !inside;
        }
      }
      if (inside) {
        return i;
      }
    }
    return -1;
  }
}
