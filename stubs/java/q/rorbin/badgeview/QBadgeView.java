// Stand-in for the badgeview library: a number in a coloured TextView, in a frame put around the target.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {

    public QBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Puts the target in a frame at its place in the layout and shows the badge over its corner. */
    public QBadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!(parent instanceof BadgeContainer)) {
            BadgeContainer container = new BadgeContainer(getContext());
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
            parent = container;
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return this;
    }

    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }

    public QBadgeView setBadgeNumber(int number) {
        // Shows any number as written; the library hides the badge at 0, draws a dot below 0 and
        // shows 99+ above 99 outside exact mode.
        setText(String.valueOf(number));
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    /**
     * Ignored like the offset, shadow and exact-mode setters, so the badge stays at the top end
     * corner.
     */
    public QBadgeView setBadgeGravity(int gravity) {
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        int px = (int) (isDpValue ? padding * getResources().getDisplayMetrics().density : padding);
        setPadding(px, 0, px, 0);
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        return this;
    }

    public QBadgeView setExactMode(boolean isExactMode) {
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(100);
        setBackground(bg);
        return this;
    }
}
