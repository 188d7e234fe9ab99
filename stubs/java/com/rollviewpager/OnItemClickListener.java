package com.rollviewpager;

/**
 * Part of the RollPagerView stand-in: a tap on the banner page at position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
