/*
 * Holds the four boundary lines of a rectangular cell in a straight layout and reads the cell's
 * position and size from them. StraightPuzzleLayout turns each cell into a four-corner piece.
 */
package com.xiaopo.flying.puzzle.layout;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A rectangular cell of a straight layout, bounded by four lines.
 */
class LineCell {
  /**
   * The four sides; every edge value of the cell is read from one of these lines.
   */
  SplitLine leftLine;
  SplitLine topLine;
  SplitLine rightLine;
  SplitLine bottomLine;

  /** The whole rectangle, with a new line along each side. */
  LineCell(RectF rect) {
    // Each corner PointF object is shared as the end of the two lines that meet there.
    PointF leftTop = new PointF(rect.left, rect.top);
    PointF rightTop = new PointF(rect.right, rect.top);
    PointF leftBottom = new PointF(rect.left, rect.bottom);
    PointF rightBottom = new PointF(rect.right, rect.bottom);
    leftLine = new SplitLine(leftTop, leftBottom);
    topLine = new SplitLine(leftTop, rightTop);
    rightLine = new SplitLine(rightTop, rightBottom);
    bottomLine = new SplitLine(leftBottom, rightBottom);
  }

  /**
   * Shares the source's line objects rather than copying them, so both cells have the very same
   * boundaries.
   */
  LineCell(LineCell src) {
    leftLine = src.leftLine;
    topLine = src.topLine;
    rightLine = src.rightLine;
    bottomLine = src.bottomLine;
  }

  /**
   * Each side is read from its line's start point: the x of a vertical line or the y of a
   * horizontal one.
   */
  float getLeft() {
    return leftLine.start.x;
  }

  float getTop() {
    return topLine.start.y;
  }

  float getRight() {
    return rightLine.start.x;
  }

  float getBottom() {
    return bottomLine.start.y;
  }

  float getWidth() {
    return getRight() - getLeft();
  }

  float getHeight() {
    return getBottom() - getTop();
  }
}
