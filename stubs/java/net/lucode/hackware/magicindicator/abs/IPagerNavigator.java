package net.lucode.hackware.magicindicator.abs;

/*
 * Stand-in for MagicIndicator's navigator interface (not served by any registry).
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
