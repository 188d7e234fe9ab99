/*
 * Checks PuzzleLineSplitter's geometry by listing each resulting LineCell as
 * (left,top,right,bottom) rounded to whole numbers. It covers the five-cell pinwheel around a
 * centre square and the even grid with the order of its cells. It also covers a single line
 * created at a fraction of a cell, with the edges it links to, and splitting a cell by one line or
 * by two crossing lines.
 */
package com.xiaopo.flying.puzzle.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.RectF;
import android.util.Pair;

import com.xiaopo.flying.puzzle.Line;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The cutting rules the straight puzzle layouts are built from. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleLineSplitterTest {

  private static String bounds(List<LineCell> cells) {
    StringBuilder text = new StringBuilder();
    for (LineCell cell : cells) {
      // %.0f rounds each edge, so float error from the fractional cuts cannot change the string
      // being compared.
      text.append(String.format("(%.0f,%.0f,%.0f,%.0f)", cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom()));
    }
    return text.toString();
  }

  @Test
  public void thePinwheelCutsFiveCellsAroundACentreSquare() {
    LineCell square = new LineCell(new RectF(0, 0, 300, 300));
    Pair<List<SplitLine>, List<LineCell>> split = PuzzleLineSplitter.splitIntoThirds(square);

    // On a 300 square the cuts fall at 100 and 200. Four outer cells, each 200 by 100 or 100 by
    // 200, wrap the centre square from 100 to 200.
    assertEquals("(0,0,200,100)(200,0,300,200)(0,100,100,300)(100,100,200,200)(100,200,300,300)", bounds(split.second));
    SplitLine line1to6 = split.first.get(0);
    SplitLine line2to7 = split.first.get(1);
    SplitLine line8to3 = split.first.get(2);
    assertEquals(Line.Direction.HORIZONTAL, line1to6.getDirection());
    assertEquals(Line.Direction.VERTICAL, line2to7.getDirection());
    // The first, horizontal line runs from the square's left edge to the second, vertical line and
    // lies between the top edge and the third line; these links tie each cut to its neighbours.
    assertSame(square.leftLine, line1to6.attachLineStart);
    assertSame(line2to7, line1to6.attachLineEnd);
    assertSame(square.topLine, line1to6.upperLine);
    assertSame(line8to3, line1to6.lowerLine);
  }

  @Test
  public void theGridIsCutEvenlyAndListedColumnByColumnFromTheRight() {
    LineCell square = new LineCell(new RectF(0, 0, 300, 300));
    Pair<List<SplitLine>, List<LineCell>> split = PuzzleLineSplitter.splitIntoGrid(square, 2, 1);

    // Two horizontal lines and one vertical line give 3 lines and 6 cells, three rows of 100 by
    // two columns of 150. The cells are listed right column first, each column from bottom to top.
    assertEquals(3, split.first.size());
    assertEquals("(150,200,300,300)(150,100,300,200)(150,0,300,100)(0,200,150,300)(0,100,150,200)(0,0,150,100)",
        bounds(split.second));
  }

  @Test
  public void aNewLineSpansItsCellAndKnowsTheLinesAroundIt() {
    LineCell cell = new LineCell(new RectF(0, 100, 300, 400));
    // Ratio 2/3 on a cell from y 100 to 400 puts the horizontal line at 100 + 300 * 2/3 = 300,
    // running from x 0 to 300.
    SplitLine across = PuzzleLineSplitter.createLine(cell, Line.Direction.HORIZONTAL, 2f / 3);
    assertEquals(300, across.start.y, 0.01);
    assertEquals(300, across.end.x, 0.01);
    assertSame(cell.leftLine, across.attachLineStart);
    assertSame(cell.rightLine, across.attachLineEnd);
    assertSame(cell.topLine, across.upperLine);
    assertSame(cell.bottomLine, across.lowerLine);

    // A vertical line is attached to the top and bottom edges and takes left and right as its
    // upper and lower neighbours; at 0.5 it sits at x 150.
    SplitLine down = PuzzleLineSplitter.createLine(cell, Line.Direction.VERTICAL, 0.5f);
    assertEquals(150, down.start.x, 0.01);
    assertEquals(400, down.end.y, 0.01);
    assertSame(cell.topLine, down.attachLineStart);
    assertSame(cell.bottomLine, down.attachLineEnd);
    assertSame(cell.leftLine, down.upperLine);
    assertSame(cell.rightLine, down.lowerLine);

    assertEquals("(0,100,300,300)(0,300,300,400)", bounds(PuzzleLineSplitter.splitByLine(cell, across)));
    assertEquals("(0,100,150,400)(150,100,300,400)", bounds(PuzzleLineSplitter.splitByLine(cell, down)));
    // With both lines the cell splits into four, listed top row then bottom row, each row left to
    // right.
    assertEquals("(0,100,150,300)(150,100,300,300)(0,300,150,400)(150,300,300,400)",
        bounds(PuzzleLineSplitter.splitByTwoLines(cell, across, down)));
  }
}
