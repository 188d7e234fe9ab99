/*
 * Builds a straight layout by splitting the unit square into rectangular cells with
 * PuzzleLineSplitter and storing each cell as a four-corner polygon. The theme chooses the split.
 */
package com.xiaopo.flying.puzzle.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/**
 * Layouts cut by straight lines: two columns, two rows, three rows, four squares, a pinwheel of
 * five and a grid of six.
 */
public class StraightPuzzleLayout extends PuzzleLayout {
  public static final int THEME_COUNT = 6;

  public StraightPuzzleLayout(int theme) {
    super(theme);
    // Both half-way lines are created for every theme, and each case uses the ones it needs.
    LineCell square = new LineCell(new RectF(0, 0, 1, 1));
    SplitLine vertical = PuzzleLineSplitter.createLine(square, Line.Direction.VERTICAL, 0.5f);
    SplitLine horizontal = PuzzleLineSplitter.createLine(square, Line.Direction.HORIZONTAL, 0.5f);
    List<LineCell> cells;
    switch (theme) {
      case 0:
        cells = PuzzleLineSplitter.splitByLine(square, vertical);
        break;
      case 1:
        cells = PuzzleLineSplitter.splitByLine(square, horizontal);
        break;
      case 2:
        // For the grid splits only the cell list, the second part of the result, is kept.
        cells = PuzzleLineSplitter.splitIntoGrid(square, 2, 0).second;
        break;
      case 3:
        cells = PuzzleLineSplitter.splitByTwoLines(square, horizontal, vertical);
        break;
      case 4:
        cells = PuzzleLineSplitter.splitIntoThirds(square).second;
        break;
      // Any theme outside 0 to 4, negative ones included, gets this split.
      default:
        cells = PuzzleLineSplitter.splitIntoGrid(square, 2, 1).second;
        break;
    }
    // Corners go left-top, right-top, right-bottom, left-bottom, tracing the rectangle around. The
    // order of the cells becomes the piece index.
    for (LineCell cell : cells) {
      areas.add(new PointF[] {new PointF(cell.getLeft(), cell.getTop()),
          new PointF(cell.getRight(), cell.getTop()), new PointF(cell.getRight(), cell.getBottom()),
          new PointF(cell.getLeft(), cell.getBottom())});
    }
  }
}
