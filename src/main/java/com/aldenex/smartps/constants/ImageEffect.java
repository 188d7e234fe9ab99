/*
 * Five image effects, from square and radius to blurry and grayScale.
 */
package com.aldenex.smartps.constants;

public enum ImageEffect {
    square,
    radius,
    round,
    blurry,
    grayScale
}
