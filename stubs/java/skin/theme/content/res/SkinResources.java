// Stand-in for the skin-support resources: the skin's colour or image for a resource id, else the app's own.
package skin.theme.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class SkinResources {
    public static int getColor(Context context, int resId) {
        Integer color = SkinThemeManager.getInstance().getColor(resId);
        return color != null ? color : ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        String path = SkinThemeManager.getInstance().getDrawablePath(resId);
        if (path != null && new File(path).exists()) {
            Drawable d = Drawable.createFromPath(path);
            if (d != null) {
                return d;
            }
        }
        return ContextCompat.getDrawable(context, resId);
    }
}
