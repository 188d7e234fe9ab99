/*
 * Base type for every puzzle layout. Subclasses fill the areas list in their constructor, and
 * PuzzleView reads it back by index, scaling each polygon's unit-square points to its own size.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The pieces of a puzzle, each a polygon in the 1 by 1 square, and the theme that tells layouts
 * of the same kind and piece count apart.
 */
public abstract class PuzzleLayout {
  /**
   * A piece's index is its position in this list. Each array holds the piece's corner points in
   * drawing order.
   */
  protected final List<PointF[]> areas = new ArrayList<>();
  private final int theme;

  protected PuzzleLayout(int theme) {
    this.theme = theme;
  }

  public int getAreaCount() {
    return areas.size();
  }

  public PointF[] getArea(int index) {
    return areas.get(index);
  }

  public int getTheme() {
    return theme;
  }
}
