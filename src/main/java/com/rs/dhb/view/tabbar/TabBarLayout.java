/*
 * The bottom navigation bar, inflated from tab_bar_layout. It holds five tab TextViews (home,
 * category, order, cart and me), an exit-order control and a cart count badge. One tab at a time
 * is tracked as selected. Changing the selection recolours the old and new tabs' text and swaps
 * their top compound icon between normal and active. Icons are looked up first in drawableCache,
 * which Glide fills asynchronously from server theme menus, and otherwise in SkinManager. Clicks
 * go to an OnTabClickListener, which must be set before the user taps any tab, because onClick
 * calls it without a null check.
 */
package com.rs.dhb.view.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.home.model.ThemeResult;
import com.rs.dhb.utils.SkinManager;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

/**
 * 底部导航栏
 */
public class TabBarLayout extends FrameLayout implements View.OnClickListener, SkinCompatSupportable {

    /**
     * Keys taken by setTabBar(String). They are also matched as substrings against server menu
     * types when titles and icons are assigned.
     */
    public static final String TAB_HOME = "home";
    public static final String TAB_CATEGORY = "category";
    public static final String TAB_CART = "cart";
    public static final String TAB_ORDER = "order";
    public static final String TAB_ME = "me";

    /**
     * The highlighted tab. initViews sets it to the home tab, so it is non-null once construction
     * completes.
     */
    private TextView selectedTab;
    private TextView homeGoodsTab;
    private TextView categoryTab;
    private TextView orderTab;
    private TextView cartTab;
    private TextView meTab;
    private View exitOrderLayout;

    private TextView badgeNum;
    private ImageView badgeImage;
    private ImageView badgeImage2;
    private RelativeLayout badgeLayout;
    private OnTabClickListener clickListener;
    /**
     * Network icons keyed by menu type plus "_normal" or "_active", for example "cart_active".
     * loadNetworkIcon fills it and getBarDrawable reads it.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();

    public TabBarLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views inside this FrameLayout, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.tab_bar_layout, this);
        homeGoodsTab = findViewById(R.id.home_goods);
        categoryTab = findViewById(R.id.home_categry);
        orderTab = findViewById(R.id.home_order);
        cartTab = findViewById(R.id.home_cart);
        meTab = findViewById(R.id.home_me);
        badgeLayout = findViewById(R.id.icon_badge_l);
        badgeImage = findViewById(R.id.icon_badge_img);
        badgeImage2 = findViewById(R.id.icon_badge_img2);
        badgeNum = findViewById(R.id.icon_badge_num);

        exitOrderLayout = findViewById(R.id.id_manager_exit_order_ll);
        cartTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        homeGoodsTab.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        exitOrderLayout.setOnClickListener(this);
        //初始化之后 默认选中首页
        selectHomeTab();
    }

    private void selectHomeTab() {
        selectedTab = homeGoodsTab;
        selectedTab.setSelected(true);
    }

    public void setTabBar(String tabPage) {
        // Unknown keys fall back to home. A null tabPage throws NullPointerException at the String
        // switch.
        TextView clickTab = homeGoodsTab;
        switch (tabPage) {
            case TAB_HOME:
                clickTab = homeGoodsTab;
                break;
            case TAB_ORDER:
                clickTab = orderTab;
                break;
            case TAB_CATEGORY:
                clickTab = categoryTab;
                break;
            case TAB_ME:
                clickTab = meTab;
                break;
            case TAB_CART:
                clickTab = cartTab;
                break;
        }
        setTabBar(clickTab);
    }

    private void setTabBar(TextView clickTab) {
        // Selecting the tab that is already selected does nothing. Each tab's selected flag is
        // changed before setTabBarBackground because that method picks the icon from isSelected().
        // Swapping the two calls would leave each tab showing the wrong icon.
        if (!selectedTab.equals(clickTab)) {
            setTextColorSkin(selectedTab, R.color.skin_text_black);
            selectedTab.setSelected(false);
            setTabBarBackground(selectedTab);
            setTextColorSkin(clickTab, R.color.skin_logo);
            clickTab.setSelected(true);
            selectedTab = clickTab;
            setTabBarBackground(selectedTab);
        }
    }

    private void setTabBarBackground(TextView tab) {
        // The icon is chosen from the tab's tag set in the layout, matched against the literal
        // strings home, category, order, cart and mine. A tab with no tag keeps its current icon.
        if (tab.getTag() == null) {
            return;
        }
        Drawable drawable = null;
        switch (tab.getTag().toString()) {
            case "home":
                if (tab.isSelected()) {
                    drawable = getSkinDrawable(R.drawable.bar_home_select);
                } else {
                    drawable = getSkinDrawable(R.drawable.bar_home);
                }
                break;
            case "category":
                if (tab.isSelected()) {
                    drawable = getSkinDrawable(R.drawable.bar_all_select);
                } else {
                    drawable = getSkinDrawable(R.drawable.bar_all);
                }
                break;
            case "order":
                if (tab.isSelected()) {
                    drawable = getSkinDrawable(R.drawable.bar_order_select);
                } else {
                    drawable = getSkinDrawable(R.drawable.bar_order);
                }
                break;
            case "cart":
                if (tab.isSelected()) {
                    drawable = getSkinDrawable(R.drawable.ic_cart_selected);
                } else {
                    drawable = getSkinDrawable(R.drawable.topbar_cart_black);
                }
                break;
            case "mine":
                if (tab.isSelected()) {
                    drawable = getSkinDrawable(R.drawable.bar_me_select);
                } else {
                    drawable = getSkinDrawable(R.drawable.bar_me);
                }
                break;
        }
        // When the tag matched no case, the current icon is left unchanged.
        if (drawable != null) {
            tab.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Home and category always switch the highlight. Me, order and cart switch it only for
        // non-visitors, but the listener is notified in every tab case, with a null tabPage.
        switch (view.getId()) {
            case R.id.home_goods:
            case R.id.home_categry:
                setTabBar((TextView) view);
                clickListener.onTabClick(view, null);
                break;
            case R.id.home_me:
            case R.id.home_order:
            case R.id.home_cart:
                if (!ConfigHelper.isVisitor()) {
                    setTabBar((TextView) view);
                }
                clickListener.onTabClick(view, null);
                break;
            case R.id.id_manager_exit_order_ll:
                clickListener.onManagerExitClick();
                break;
        }
    }

    public void setClickListener(OnTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows the exit-order control when true and hides it otherwise. onClick forwards taps on it
     * to onManagerExitClick.
     */
    public void setMock(boolean mock) {
        if (mock) {
            exitOrderLayout.setVisibility(View.VISIBLE);
        } else {
            exitOrderLayout.setVisibility(View.GONE);
        }
    }

    public TextView getBar_cart() {
        return cartTab;
    }

    /**
     * The badge format depends on the count. 150 shows "99+" and 12 shows "12", both on
     * badgeImage2. 5 shows "5" on badgeImage. 0 or a negative count hides the whole badge and sets
     * empty text.
     */
    public void setNum(double num) {
        String numStr = "";
        if (num > 99) {
            numStr = "99+";
            badgeImage2.setVisibility(VISIBLE);
            badgeImage.setVisibility(GONE);
            badgeLayout.setVisibility(VISIBLE);
        } else if (num > 9) {
            numStr = NumberUtils.formatByScale(num, 0);
            badgeImage2.setVisibility(VISIBLE);
            badgeImage.setVisibility(GONE);
            badgeLayout.setVisibility(VISIBLE);
        } else if (num > 0) {
            //小于9 且大于 0
            numStr = NumberUtils.formatByScale(num, 0);
            badgeImage.setVisibility(VISIBLE);
            badgeImage2.setVisibility(GONE);
            badgeLayout.setVisibility(VISIBLE);
        } else {
            badgeLayout.setVisibility(GONE);
        }
        badgeNum.setText(numStr);
    }

    public interface OnTabClickListener {
        void onTabClick(View v, String tabPage);

        void onManagerExitClick();
    }

    @Override
    public void applySkin() {
    }

    private void setNetworkSkin(String key) {
        TextView textView = null;
        // The order of checks matters because contains() is used. A key such as "cart_normal" maps
        // to cartTab, and a key containing both "home" and "cart" would go to home.
        if (key.contains(TAB_HOME)) {
            textView = homeGoodsTab;
        } else if (key.contains(TAB_CATEGORY)) {
            textView = categoryTab;
        } else if (key.contains(TAB_CART)) {
            textView = cartTab;
        } else if (key.contains(TAB_ORDER)) {
            textView = orderTab;
        } else if (key.contains("my")) {
            textView = meTab;
        }

        if (textView != null) {
            // Reapplies the tab's icon, choosing normal or active from its current selected state.
            // A newly loaded active icon therefore shows only while that tab is selected.
            setTabBarBackground(textView);
        }
    }

    private Drawable getSkinDrawable(@DrawableRes int resId) {
        Drawable drawable = getBarDrawable(resId);
        // A cached network icon takes precedence. SkinManager supplies the drawable for the
        // resource only when the cache has no entry.
        return drawable != null ? drawable : SkinManager.getInstance().getSkinDrawable(getContext(), resId);
    }

    private Drawable getBarDrawable(@DrawableRes int resId) {
        Drawable drawable = null;
        // Maps each bar resource id to its cache key. The me tab uses "my_normal" and "my_active",
        // which are only present when a menu's type is exactly "my".
        switch (resId) {
            case R.drawable.bar_home:
                drawable = drawableCache.get(TAB_HOME + "_normal");
                break;
            case R.drawable.bar_home_select:
                drawable = drawableCache.get(TAB_HOME + "_active");
                break;
            case R.drawable.bar_all:
                drawable = drawableCache.get(TAB_CATEGORY + "_normal");
                break;
            case R.drawable.bar_all_select:
                drawable = drawableCache.get(TAB_CATEGORY + "_active");
                break;
            case R.drawable.bar_order:
                drawable = drawableCache.get(TAB_ORDER + "_normal");
                break;
            case R.drawable.bar_order_select:
                drawable = drawableCache.get(TAB_ORDER + "_active");
                break;
            case R.drawable.topbar_cart_black:
                drawable = drawableCache.get(TAB_CART + "_normal");
                break;
            case R.drawable.ic_cart_selected:
                drawable = drawableCache.get(TAB_CART + "_active");
                break;
            case R.drawable.bar_me:
                drawable = drawableCache.get("my_normal");
                break;
            case R.drawable.bar_me_select:
                drawable = drawableCache.get("my_active");
                break;
        }
        if(drawable != null){
            // setCompoundDrawables uses the drawable's existing bounds. These cached drawables
            // need explicit bounds, or they are drawn with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    private void setTextColorSkin(TextView textView, @ColorRes int resId) {
        int color = getResources().getColor(resId);
        int textColor = SkinManager.getInstance().getSkinColor(getContext(), resId);
        // A value of -1 from SkinManager leads to the app's own resource colour being used
        // instead.
        if (textColor == -1) {
            textView.setTextColor(color);
        } else {
            textView.setTextColor(textColor);
        }
    }

    /**
     * 清除图标缓存
     */
    public void clearDrawableCache() {
        if (drawableCache != null) {
            drawableCache.clear();
        }
    }

    /**
     * 动态设置皮肤
     *
     * @param menus
     */
    public void setNetworkMenus(List<ThemeResult.ThemeMenu> menus) {
        // Each menu starts two asynchronous icon loads and sets its title at once. Existing cache
        // entries stay until clearDrawableCache or until a load for the same key replaces them.
        if (!CollectionUtils.isEmpty(menus)) {
            for (ThemeResult.ThemeMenu menu : menus) {
                String normalItem = menu.getIcon_url();
                String activeItem = menu.getIcon_url_active();
                loadNetworkIcon(normalItem, menu.getType() + "_normal");
                loadNetworkIcon(activeItem, menu.getType() + "_active");
                setNetworkTitle(menu);//标题
            }
        }
    }

    private void setNetworkTitle(ThemeResult.ThemeMenu menu) {
        String key = menu.getType();
        String title = menu.getTitle();
        // The title is applied only when both the menu type and the title are non-empty.
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(title)) {
            TextView textView = null;
            if (key.contains(TAB_HOME)) {
                textView = homeGoodsTab;
            } else if (key.contains(TAB_CATEGORY)) {
                textView = categoryTab;
            } else if (key.contains(TAB_CART)) {
                textView = cartTab;
            } else if (key.contains(TAB_ORDER)) {
                textView = orderTab;
            } else if (key.contains("my")) {
                textView = meTab;
            }

            if (textView != null) {
                textView.setText(title);
            }
        }
    }


    /**
     * 加载底部栏的皮肤
     *
     * @param url
     * @param key
     */
    private void loadNetworkIcon(String url, final String key) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // URLs without an "?x-oss-process" part get a fixed square resize query appended. With a
        // density level of 3, the query asks for 63×63.
        if (!url.contains("?x-oss-process")) {
            int pixel = 21 * AppUtils.getScreenDensityLevel();
            url += "?x-oss-process=image/resize,m_fixed,h_" + pixel + ",w_" + pixel;
        }
        // The load is asynchronous. When it completes, the drawable is cached under its key and
        // the matching tab's icon is refreshed right away.
        Glide.with(getContext()).asDrawable().load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawableCache.put(key, resource);
                setNetworkSkin(key);
            }
        });
    }
}
