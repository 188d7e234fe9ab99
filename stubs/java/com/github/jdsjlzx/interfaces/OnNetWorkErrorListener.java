package com.github.jdsjlzx.interfaces;

/**
 * Part of the LRecyclerView stand-in: called when the "load failed" footer is tapped.
 */
public interface OnNetWorkErrorListener {
    void reload();
}
