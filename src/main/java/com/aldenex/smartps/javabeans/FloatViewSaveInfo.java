/*
 * Serializable record of a floating view's layout resource id.
 */
package com.aldenex.smartps.javabeans;

import java.io.Serializable;

public class FloatViewSaveInfo implements Serializable {

    public int layoutId;
}
