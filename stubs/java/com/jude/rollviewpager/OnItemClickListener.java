// Stand-in for rollviewpager's OnItemClickListener: a tap on the picture at a position.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
