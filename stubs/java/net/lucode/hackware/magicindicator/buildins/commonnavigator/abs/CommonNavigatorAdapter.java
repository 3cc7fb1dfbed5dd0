package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/*
 * Stand-in for MagicIndicator's navigator adapter (not served by any registry).
 */

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
