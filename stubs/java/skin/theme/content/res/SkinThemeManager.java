// Stand-in for the skin-support user theme manager: keeps the colours and image files that replace app resources.
package skin.theme.content.res;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class SkinThemeManager {
    private static final SkinThemeManager INSTANCE = new SkinThemeManager();
    private final Map<Integer, Integer> colors = new HashMap<>();
    private final Map<Integer, String> drawablePaths = new HashMap<>();

    public static SkinThemeManager getInstance() {
        return INSTANCE;
    }

    /** colorName is a "#rrggbb" or "#aarrggbb" string. */
    public synchronized void addColor(int colorRes, String colorName) {
        colors.put(colorRes, Color.parseColor(colorName));
    }

    public synchronized void addDrawablePath(int drawableRes, String path) {
        drawablePaths.put(drawableRes, path);
    }

    public synchronized void clearColors() {
        colors.clear();
    }

    public synchronized void clearDrawables() {
        drawablePaths.clear();
    }

    /** Lookups read the stored mappings directly, and no views register for updates here. */
    public void apply() {
    }

    public synchronized Integer getColor(int colorRes) {
        return colors.get(colorRes);
    }

    public synchronized String getDrawablePath(int drawableRes) {
        return drawablePaths.get(drawableRes);
    }
}
