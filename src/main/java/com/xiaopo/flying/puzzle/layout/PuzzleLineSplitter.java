/*
 * Cuts a LineCell into smaller LineCells for puzzle layouts, with new SplitLines as the
 * boundaries. Each split copies the parent with new LineCell(parent) and replaces only the sides
 * that a new line cuts off, so the other sides stay those of the parent. splitIntoThirds and
 * splitIntoGrid make their own lines and return them with the cells. splitByLine and
 * splitByTwoLines take existing lines, such as ones from createLine, and return only cells.
 */
package com.xiaopo.flying.puzzle.layout;

import android.graphics.PointF;
import android.util.Pair;

import com.xiaopo.flying.puzzle.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to split a layout cell into smaller cells.
 */
class PuzzleLineSplitter {

  /**
   * Makes a pinwheel of five cells: four lines, each two thirds long, run from a parent side to
   * the next line and frame a centre cell one third wide and high. On a 300 by 300 cell at the
   * origin, line1to6 runs (0,100) to (200,100), line2to7 (200,0) to (200,200), line8to3 (100,200)
   * to (300,200) and line5to4 (100,100) to (100,300).
   */
  static Pair<List<SplitLine>, List<LineCell>> splitIntoThirds(LineCell parentLineCell) {
    //将布局分成口字型
    List<SplitLine> splitLines = new ArrayList<>();
    List<LineCell> retList = new ArrayList<>();

    float width = parentLineCell.getWidth();
    float height = parentLineCell.getHeight();
    float left = parentLineCell.getLeft();
    float top = parentLineCell.getTop();

    float offsetHeight = height / 3;
    PointF point1 = new PointF(left, top + offsetHeight);

    float offsetWidth = width / 3;
    PointF point2 = new PointF(left + offsetWidth * 2, top);

    PointF point3 = new PointF(left + width, top + offsetHeight * 2);

    PointF point4 = new PointF(left + offsetWidth, top + height);

    PointF point5 = new PointF(left + offsetWidth, top + offsetHeight);
    PointF point6 = new PointF(left + offsetWidth * 2, top + offsetHeight);
    PointF point7 = new PointF(left + offsetWidth * 2, top + offsetHeight * 2);
    PointF point8 = new PointF(left + offsetWidth, top + offsetHeight * 2);

    SplitLine line1to6 = new SplitLine(point1, point6);//1-6
    SplitLine line2to7 = new SplitLine(point2, point7);//2-7
    SplitLine line8to3 = new SplitLine(point8, point3);//8-3
    SplitLine line5to4 = new SplitLine(point5, point4);//5-4

    // Start and end lines are the ones the two ends touch. Upper and lower are the parallel
    // neighbours, and for vertical lines the left neighbour is upper, as in createLine.
    line1to6.setStartLine(parentLineCell.leftLine);
    line1to6.setEndLine(line2to7);
    line1to6.setUpperLine(parentLineCell.topLine);
    line1to6.setLowerLine(line8to3);

    line2to7.setStartLine(parentLineCell.topLine);
    line2to7.setEndLine(line8to3);
    line2to7.setUpperLine(line5to4);
    line2to7.setLowerLine(parentLineCell.rightLine);

    line8to3.setStartLine(line5to4);
    line8to3.setEndLine(parentLineCell.rightLine);
    line8to3.setUpperLine(line1to6);
    line8to3.setLowerLine(parentLineCell.bottomLine);

    line5to4.setStartLine(line1to6);
    line5to4.setEndLine(parentLineCell.bottomLine);
    line5to4.setUpperLine(parentLineCell.leftLine);
    line5to4.setLowerLine(line2to7);

    splitLines.add(line1to6);
    splitLines.add(line2to7);
    splitLines.add(line8to3);
    splitLines.add(line5to4);

    // In that example cellLeft spans x 0-200, y 0-100; cellTop x 200-300, y 0-200; cellRight x
    // 0-100, y 100-300; cellBottom x 100-300, y 200-300; and cellCenter 100-200 on both axes.
    LineCell cellLeft = new LineCell(parentLineCell);
    cellLeft.rightLine = line2to7;
    cellLeft.bottomLine = line1to6;
    retList.add(cellLeft);

    LineCell cellTop = new LineCell(parentLineCell);
    cellTop.leftLine = line2to7;
    cellTop.bottomLine = line8to3;
    retList.add(cellTop);

    LineCell cellRight = new LineCell(parentLineCell);
    cellRight.rightLine = line5to4;
    cellRight.topLine = line1to6;
    retList.add(cellRight);

    LineCell cellCenter = new LineCell(parentLineCell);
    cellCenter.topLine = line1to6;
    cellCenter.rightLine = line2to7;
    cellCenter.leftLine = line5to4;
    cellCenter.bottomLine = line8to3;
    retList.add(cellCenter);

    LineCell cellBottom = new LineCell(parentLineCell);
    cellBottom.leftLine = line5to4;
    cellBottom.topLine = line8to3;
    retList.add(cellBottom);

    return new Pair<>(splitLines, retList);
  }

  /**
   * Returns the horizontal lines, then the vertical ones, together with (countX + 1) * (countY +
   * 1) cells. countX must be at least 1, since the cell loops call columnLines.get(0).
   */
  static Pair<List<SplitLine>, List<LineCell>> splitIntoGrid(LineCell lineCell, int countX,
      int countY) {
    List<LineCell> cells = new ArrayList<>();
    List<SplitLine> columnLines = new ArrayList<>(countX);

    LineCell columnLineCell = new LineCell(lineCell);
    // Lines go in from the bottom: the fraction (i - 1) / i is taken of columnLineCell, whose
    // bottom then moves to the new line. For countX = 2 that is 2/3 of the height, then 1/2 of the
    // upper two thirds, which is 1/3, giving equal strips with columnLines.get(0) lowest.
    for (int i = countX + 1; i > 1; i--) {
      SplitLine columnLine =
          createLine(columnLineCell, Line.Direction.HORIZONTAL, (float) (i - 1) / i);
      columnLines.add(columnLine);
      columnLineCell.bottomLine = columnLine;
    }

    List<SplitLine> rowLines = new ArrayList<>();
    LineCell rowLineCell = new LineCell(lineCell);
    // Vertical lines go in from the right the same way. The strip to the right of each new line is
    // cut into cells before rowLineCell's right side moves onto that line.
    for (int i = countY + 1; i > 1; i--) {
      SplitLine rowLine =
          createLine(rowLineCell, Line.Direction.VERTICAL, (float) (i - 1) / i);
      rowLines.add(rowLine);
      LineCell cellLine = new LineCell(rowLineCell);
      cellLine.leftLine = rowLine;
      // j = 0 is the bottom strip, each middle j lies between lines j and j - 1, and the last j
      // keeps the parent top, so a column's cells run bottom to top.
      for (int j = 0; j <= columnLines.size(); j++) {
        LineCell cell = new LineCell(cellLine);
        if (j == 0) {
          cell.topLine = columnLines.get(j);
        } else {
          if (j != columnLines.size()) {
            cell.topLine = columnLines.get(j);
          }
          cell.bottomLine = columnLines.get(j - 1);
        }

        cells.add(cell);
      }

      rowLineCell.rightLine = rowLine;
    }

    // create cell
    for (int j = 0; j <= columnLines.size(); j++) {
      LineCell cell = new LineCell(rowLineCell);
      if (j == 0) {
        cell.topLine = columnLines.get(j);
      } else {
        if (j != columnLines.size()) {
          cell.topLine = columnLines.get(j);
        }
        cell.bottomLine = columnLines.get(j - 1);
      }

      cells.add(cell);
    }

    List<SplitLine> allLines = new ArrayList<>();
    allLines.addAll(columnLines);
    allLines.addAll(rowLines);

    return new Pair<>(allLines, cells);
  }

  /**
   * Places a line at percent of the cell's height or width, so 0.25 on a cell spanning y 0 to 400
   * gives y = 100. Its ends attach to the sides it meets, and the two parallel sides bound it. Any
   * other direction leaves both points at (0, 0) and sets no links.
   */
  static SplitLine createLine(LineCell parentLineCell, Line.Direction direction,
      float percent) {
    PointF start = new PointF();
    PointF end = new PointF();

    if (direction == Line.Direction.HORIZONTAL) {
      start.x = parentLineCell.getLeft();
      start.y = parentLineCell.getHeight() * percent + parentLineCell.getTop();

      end.x = parentLineCell.getRight();
      end.y = parentLineCell.getHeight() * percent + parentLineCell.getTop();
    } else if (direction == Line.Direction.VERTICAL) {
      start.x = parentLineCell.getWidth() * percent + parentLineCell.getLeft();
      start.y = parentLineCell.getTop();

      end.x = parentLineCell.getWidth() * percent + parentLineCell.getLeft();
      end.y = parentLineCell.getBottom();
    }

    SplitLine splitLine = new SplitLine(start, end);
    if (direction == Line.Direction.HORIZONTAL) {
      splitLine.attachLineStart = parentLineCell.leftLine;
      splitLine.attachLineEnd = parentLineCell.rightLine;
      splitLine.setLowerLine(parentLineCell.bottomLine);
      splitLine.setUpperLine(parentLineCell.topLine);
    } else if (direction == Line.Direction.VERTICAL) {
      splitLine.attachLineStart = parentLineCell.topLine;
      splitLine.attachLineEnd = parentLineCell.bottomLine;
      splitLine.setLowerLine(parentLineCell.rightLine);
      splitLine.setUpperLine(parentLineCell.leftLine);
    }
    return splitLine;
  }

  /**
   * Returns the top or left half first; a direction that is neither horizontal nor vertical gives
   * an empty list.
   */
  static List<LineCell> splitByLine(LineCell lineCell, SplitLine splitLine) {
    List<LineCell> list = new ArrayList<>();
    if (splitLine.getDirection() == Line.Direction.HORIZONTAL) {
      LineCell topPuzzleLineCell = new LineCell(lineCell);
      topPuzzleLineCell.bottomLine = splitLine;
      list.add(topPuzzleLineCell);

      LineCell bottomPuzzleLineCell = new LineCell(lineCell);
      bottomPuzzleLineCell.topLine = splitLine;
      list.add(bottomPuzzleLineCell);
    } else if (splitLine.getDirection() == Line.Direction.VERTICAL) {
      LineCell leftPuzzleLineCell = new LineCell(lineCell);
      leftPuzzleLineCell.rightLine = splitLine;
      list.add(leftPuzzleLineCell);

      LineCell rightPuzzleLineCell = new LineCell(lineCell);
      rightPuzzleLineCell.leftLine = splitLine;
      list.add(rightPuzzleLineCell);
    }
    return list;
  }

  /**
   * Returns the cells in the order top-left, top-right, bottom-left, bottom-right; the two lines
   * are used as given, without checking their directions.
   */
  static List<LineCell> splitByTwoLines(LineCell lineCell, SplitLine horizontalLine,
      SplitLine verticalLine) {
    List<LineCell> cellList = new ArrayList<>();

    LineCell topLeft = new LineCell(lineCell);
    topLeft.bottomLine = horizontalLine;
    topLeft.rightLine = verticalLine;
    cellList.add(topLeft);

    LineCell topRight = new LineCell(lineCell);
    topRight.bottomLine = horizontalLine;
    topRight.leftLine = verticalLine;
    cellList.add(topRight);

    LineCell bottomLeft = new LineCell(lineCell);
    bottomLeft.topLine = horizontalLine;
    bottomLeft.rightLine = verticalLine;
    cellList.add(bottomLeft);

    LineCell bottomRight = new LineCell(lineCell);
    bottomRight.topLine = horizontalLine;
    bottomRight.leftLine = verticalLine;
    cellList.add(bottomRight);

    return cellList;
  }
}
