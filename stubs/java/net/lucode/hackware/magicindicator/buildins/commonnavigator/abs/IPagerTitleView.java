package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/*
 * Stand-in for MagicIndicator's title interface (not served by any registry).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
