// Stand-in for the skin-support helper: tells whether the skin maps a resource id.
package skin.support.widget;

import skin.theme.content.res.SkinThemeManager;

public class SkinCompatHelper {
    /** Returns resId when the skin has a colour or image for it, else 0. */
    public static int checkResourceId(int resId) {
        SkinThemeManager skin = SkinThemeManager.getInstance();
        return skin.getColor(resId) != null || skin.getDrawablePath(resId) != null ? resId : 0;
    }
}
