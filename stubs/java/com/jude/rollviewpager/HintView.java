// Stand-in for rollviewpager's HintView: shows which of the pages is current.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
