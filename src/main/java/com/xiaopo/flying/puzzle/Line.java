/*
 * Declares the one thing every layout line reports: whether it runs across or down.
 */
package com.xiaopo.flying.puzzle;

/**
 * A straight line of a puzzle layout, running across or down it.
 */
public interface Line {

  enum Direction {
    HORIZONTAL, VERTICAL
  }

  Direction getDirection();
}
