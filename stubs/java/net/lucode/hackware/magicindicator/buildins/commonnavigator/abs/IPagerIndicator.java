package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/*
 * Stand-in for MagicIndicator's indicator interface (not served by any registry): told the number
 * of pages and the selected one.
 */
public interface IPagerIndicator {

    void onPageSelected(int position);

    void onPositionDataProvide(int count);
}
