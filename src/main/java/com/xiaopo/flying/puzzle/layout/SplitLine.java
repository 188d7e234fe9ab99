/*
 * A line of a straight layout that stores its two end points and links to neighboring lines.
 * LineCell reads cell edges from the start points.
 */
package com.xiaopo.flying.puzzle.layout;

import android.graphics.PointF;

import com.xiaopo.flying.puzzle.Line;

/**
 * A line of a straight layout. attachLineStart and attachLineEnd are the lines its ends meet;
 * upperLine and lowerLine are the nearest parallel lines above and below it (left and right of a
 * vertical one).
 */
class SplitLine implements Line {
  final PointF start;
  final PointF end;
  /**
   * Links are filled through the setters after construction; a new line has none.
   */
  SplitLine attachLineStart;
  SplitLine attachLineEnd;
  SplitLine upperLine;
  SplitLine lowerLine;

  SplitLine(PointF start, PointF end) {
    this.start = start;
    this.end = end;
  }

  void setStartLine(SplitLine line) {
    attachLineStart = line;
  }

  void setEndLine(SplitLine line) {
    attachLineEnd = line;
  }

  void setUpperLine(SplitLine line) {
    upperLine = line;
  }

  void setLowerLine(SplitLine line) {
    lowerLine = line;
  }

  @Override
  public Direction getDirection() {
    // Equal y at both ends means horizontal. Every other line, a slanted one included, is reported
    // as vertical.
    return start.y == end.y ? Direction.HORIZONTAL : Direction.VERTICAL;
  }
}
