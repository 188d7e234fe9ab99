/*
 * Two layout kinds: the default layout and a waterfall layout.
 */
package com.aldenex.smartps.constants;

public enum LayoutType {
    typeDefault,
    typeWaterfall
}
