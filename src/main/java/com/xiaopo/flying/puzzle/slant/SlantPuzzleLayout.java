/*
 * Builds slanted layouts by listing each piece's corner coordinates. Pieces share their slanted
 * edges point for point, so no gap opens between them.
 */
package com.xiaopo.flying.puzzle.slant;

import android.graphics.PointF;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Layouts cut by slanted lines: two pieces side by side, or a band over two pieces.
 */
public class SlantPuzzleLayout extends PuzzleLayout {
  public static final int THEME_COUNT = 2;

  public SlantPuzzleLayout(int theme) {
    super(theme);
    // Theme 0 gives the two-piece split, and every other value gives the three-piece one.
    if (theme == 0) {
      addArea(0, 0, 0.6f, 0, 0.4f, 1, 0, 1);
      addArea(0.6f, 0, 1, 0, 1, 1, 0.4f, 1);
    } else {
      // The band's lower edge runs from (0, 0.4) to (1, 0.6); the line below meets it at x 0.55.
      addArea(0, 0, 1, 0, 1, 0.6f, 0, 0.4f);
      // On that edge, y at x 0.55 is 0.4 + 0.2 * 0.55 = 0.51, so this corner lies exactly on the
      // band's edge.
      addArea(0, 0.4f, 0.55f, 0.51f, 0.45f, 1, 0, 1);
      addArea(0.55f, 0.51f, 1, 0.6f, 1, 1, 0.45f, 1);
    }
  }

  private void addArea(float... xy) {
    // Values are read as x, y pairs, and an odd trailing value is dropped by the integer division.
    PointF[] points = new PointF[xy.length / 2];
    for (int i = 0; i < points.length; i++) {
      points[i] = new PointF(xy[i * 2], xy[i * 2 + 1]);
    }
    areas.add(points);
  }
}
