/*
 * Hosts the client's bottom tab bar with one fragment per tab, creating each fragment on first use
 * and afterwards hiding and showing it. On start it may hand over to the login screen. Otherwise
 * it registers for cart events, saves a login log and requests the system settings. The settings
 * reply sets the shared app config, the title and the cart count, and opens the home tab. Tab
 * clicks, the H5 home's category jumps and cart events all end in switchTab or in a badge update.
 */
package com.rs.dhb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.categry.activity.CategoryFragment;
import com.rs.dhb.categry.activity.CategoryNewFragment;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AccountHelper;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.tabbar.TabBarLayout;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.cart.CartManager;

/**
 * 客户端首页：底部栏（首页、分类、订单、购物车、我的）和各栏的页面。打开时记录登录日志并加载系统设置
 */
public class HomeActivity extends DHBActivity implements NetworkCallback, TabBarLayout.OnTabClickListener {

    /** 底部栏；加入购物车的动画飞向它 */
    public TabBarLayout tabBarLayout;
    /** 根布局，加入购物车动画的小球加在这里 */
    public ViewGroup layout;
    /** 标题栏和搜索栏：首页上滑时两者互换 */
    public View nav_title;
    public View searchLayout;

    private View navBar;
    private TextView titleView;
    private ImageView titleImage;
    /**
     * Tag of the tab being shown. It stays null until the first switch, which is how the settings
     * reply knows to open the home tab.
     */
    private String currentTab;
    /** H5 首页跳分类时带来的分类路径，交给分类页 */
    private JSONObject categoryData;
    /**
     * Maps each tab tag to its fragment, including fragments restored after recreation and those
     * created by switchTab.
     */
    private final Map<String, Fragment> tabFragments = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 带 login 标记打开时转到登录页
        if (getIntent().getBooleanExtra(C.INTENTLOGIN, false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        // 重建时系统恢复的各栏页面按标签重新登记，切换时一并隐藏和复用
        for (String tab : new String[]{TabBarLayout.TAB_HOME, TabBarLayout.TAB_CATEGORY, TabBarLayout.TAB_ME, TabBarLayout.TAB_CART}) {
            // Fragments are added with their tab as the tag, so after recreation they are found
            // here and not created a second time.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tab);
            if (restored != null) {
                tabFragments.put(tab, restored);
            }
        }
        layout = findViewById(R.id.home_layout);
        navBar = findViewById(R.id.home_nav);
        nav_title = findViewById(R.id.home_nav_title);
        searchLayout = findViewById(R.id.home_search);
        titleView = findViewById(R.id.home_title);
        titleImage = findViewById(R.id.home_title_img);
        tabBarLayout = findViewById(R.id.home_tab_bar);
        tabBarLayout.setClickListener(this);
        SkinManager.load("app");
        // Paired with the unregister in onDestroy; onCartInfoEvent runs only while the activity is
        // registered.
        EventBusHelper.register(this);
        new AccountHelper().saveLoginLog(this, AppUtils.deviceToken);
        // The settings reply, not onCreate, opens the first tab.
        loadSystemSet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void loadSystemSet() {
        Map<String, String> valMap = new HashMap<>();
        valMap.put(C.SKey, AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, C.ControllerDH);
        params.put(C.Action, C.ActionSYS);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPost(this, C.BaseUrl, ZenviDexNet.SYSTEMINFO, params);
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        // Any reply whose code field is not "100" is dropped before its tag is checked.
        if (!"100".equals(String.valueOf(JsonUtils.getJsonValue(data.toString(), C.CODE)))) {
            return;
        }
        if (tag == ZenviDexNet.SYSTEMINFO) {
            APPConfigResult result = JsonUtils.fromJsonTyped(data.toString(), APPConfigResult.class);
            if (result != null && result.getData() != null) {
                // Stored on the application before the tab switch, because newTabFragment reads
                // appConfig when it builds the H5 home.
                DhbApplication.appConfig = result.getData();
                setNavTitle(result.getData().getCompany_name());
                // 首页用哪种由配置决定，所以配置到了才打开
                if (currentTab == null) {
                    switchTab(TabBarLayout.TAB_HOME);
                }
                // The cart count arrives as a string and is parsed before it goes to the badge.
                tabBarLayout.setNum(NumberUtils.parseDouble(result.getData().getCart_count()));
            }
        } else if (tag == 650) {
            // A reply tagged 650 only sets AppUtils.isLoggedIn.
            AppUtils.isLoggedIn = true;
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
    }

    /**
     * 游客点订单、购物车、我的时底部栏不切换，这里弹出去登录的提示
     */
    @Override
    public void onTabClick(View v, String tabPage) {
        // The tab comes from the clicked view's tag, not from tabPage, and a tag of "mine" is
        // mapped to TAB_ME.
        String tab = String.valueOf(v.getTag());
        if ("mine".equals(tab)) {
            tab = TabBarLayout.TAB_ME;
        }
        // Visitors may open only the home and category tabs. Any other tab shows the visitor
        // prompt, and the current tab stays.
        if (ConfigHelper.isVisitor() && !TabBarLayout.TAB_HOME.equals(tab) && !TabBarLayout.TAB_CATEGORY.equals(tab)) {
            ConfigHelper.showVisitor(this);
            return;
        }
        switchTab(tab);
    }

    @Override
    public void onManagerExitClick() {
        finish();
    }

    /**
     * 显示一个栏的页面；该栏在本版本还没有页面时底部栏回到当前栏
     */
    private void switchTab(String tab) {
        // Reuses a known fragment; otherwise newTabFragment builds one, and it returns null for a
        // tab that has no page.
        Fragment fragment = tabFragments.get(tab);
        if (fragment == null) {
            fragment = newTabFragment(tab);
        }
        if (fragment == null) {
            // Moves the bar's highlight back to the current tab. Before any tab has been shown
            // there is nothing to go back to.
            if (currentTab != null) {
                tabBarLayout.setTabBar(currentTab);
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every known fragment is hidden, the target included, and then only the target is shown
        // or added, all in the same transaction.
        for (Fragment shown : tabFragments.values()) {
            transaction.hide(shown);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Registered and added under its tab tag so that onCreate can find it after
            // recreation.
            tabFragments.put(tab, fragment);
            transaction.add(R.id.home_content, fragment, tab);
        }
        // Allows the commit after state has been saved, where a plain commit would throw. A change
        // made then may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        tabBarLayout.setTabBar(tab);
        // The navigation bar shows only on the home tab.
        navBar.setVisibility(TabBarLayout.TAB_HOME.equals(tab) ? View.VISIBLE : View.GONE);
    }

    /**
     * 各栏的页面。首页栏是原生首页 HomeFragment，ConfigHelper.isH5Home() 时是 H5HomeFragment.newInstance(is_more)；分类栏在
     * ConfigHelper.isNewCategory() 时是 CategoryNewFragment（带 categoryData），否则是 CategoryFragment；购物车栏是
     * CartFragment。订单栏没有客户端页面。
     */
    private Fragment newTabFragment(String tab) {
        if (TabBarLayout.TAB_HOME.equals(tab)) {
            // The H5 home needs appConfig to be loaded already, because it reads is_more from it.
            return ConfigHelper.isH5Home() ? H5HomeFragment.newInstance(DhbApplication.appConfig.getIs_more()) : new HomeFragment();
        }
        if (TabBarLayout.TAB_CATEGORY.equals(tab)) {
            // categoryData is read only when the fragment is created, which is why onCategoryData
            // drops the old fragment first.
            return ConfigHelper.isNewCategory() ? new CategoryNewFragment(categoryData) : new CategoryFragment();
        }
        if (TabBarLayout.TAB_ME.equals(tab)) {
            return new MeFragment();
        }
        if (TabBarLayout.TAB_CART.equals(tab)) {
            return CartFragment.newInstance();
        }
        return null;
    }

    public void setNavTitle(String title) {
        // A null or empty name falls back to the app name.
        titleView.setText(StringUtils.isEmpty(title) ? getString(R.string.app_name) : title);
    }

    /**
     * 标题栏显示公司 logo（hometitleimg 为 true 且有 logo 时）或公司名
     */
    public void resetTitleImage() {
        APPConfigResult.APPConfigData config = DhbApplication.appConfig;
        // Shows the logo only if the stored flag is on, the config is loaded and the config has a
        // logo. Otherwise the text title stays visible.
        boolean showImage = LocalStore.getBoolean(this, "hometitleimg")
                && config != null && !StringUtils.isEmpty(config.getCompany_logo());
        titleImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        titleView.setVisibility(showImage ? View.GONE : View.VISIBLE);
        if (showImage) {
            titleImage.setImageURI(android.net.Uri.parse(config.getCompany_logo()));
        }
    }

    /**
     * H5 首页点分类：记下分类路径并打开分类栏
     */
    public void onCategoryData(JSONObject data) {
        categoryData = data;
        // Removing the old category fragment makes switchTab build a new one with the new path.
        Fragment old = tabFragments.remove(TabBarLayout.TAB_CATEGORY);
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
        }
        switchTab(TabBarLayout.TAB_CATEGORY);
    }

    public void switchToHomeTab(String tabPage) {
        switchTab(TabBarLayout.TAB_HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartInfoEvent(EventCartInfo event) {
        // Runs on the main thread and reads the count from CartManager's last cart data. When
        // there is no such data, the badge is left unchanged.
        if (CartManager.getLastCartData() != null) {
            tabBarLayout.setNum(NumberUtils.parseDouble(CartManager.getLastCartData().getCount()));
        }
    }
}
