/*
 * Keeps the app's skin: it reads a stored theme type and start/end colours, builds gradient shapes
 * in memory, and for a positive type maps drawable resources to image files extracted from a
 * per-theme zip, then calls SkinThemeManager.apply(). load() drives the flow. It resets the
 * colours, then either applies at once (type ≤ 0, or an already extracted folder) or calls
 * downloadThemeZip. That path checks the MD5 and unzips, and unzipAndLoad finally calls applySkin
 * on the main thread. The static instance and themeType are shared by every step, because
 * getThemeTag names both the zip and its folder from themeType. getInstance stays null until load
 * has run once.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.SkinSelectDrawable;
import com.rs.dhb.permissions.Permission;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.common.NetworkUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.tencent.smtt.utils.Md5Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import skin.support.widget.SkinCompatHelper;
import skin.theme.content.res.SkinResources;
import skin.theme.content.res.SkinThemeManager;

import com.zenvidex.dhbplugin.text.StringUtils;

/**
 * 管理换肤变化
 */

public class SkinManager {

    /**
     * Created lazily by load; getInstance returns whatever is here, so it is null before the first
     * load.
     */
    private static SkinManager instance;
    private static final String THEME_TYPE_KEY = "APP_THEME_TYPE";
    private static final String THEME_COLOR_START_KEY = "APP_THEME_COLOR_START";
    private static final String THEME_END_KEY = "APP_THEME_END";
    /**
     * Current theme number, default 1, replaced in load only when the stored type is positive;
     * together with the density level it forms the theme tag.
     */
    private static int themeType = 1;
    private static final String SKIN_IMAGE_DIR = "/skin_images/";
    /**
     * Keyed by the string constants below. Each buildGradientDrawables call puts fresh objects in
     * the current colours, so callers still holding older entries keep the earlier colours.
     */
    public Map<String, Drawable> drawables = new HashMap<>();
    /**
     * Filled by buildGradientDrawables only under SKIN_SELECTED_GRAY_ORG, with a normal/selected
     * pair.
     */
    public Map<String, SkinSelectDrawable> selectDrawables = new HashMap<>();

    //圆角背景
    public final static String CORNER_RECT_BG = "corner_rect_bg";
    //矩形背景
    public final static String RECT_BG = "rect_bg";
    //全屏宽背景
    public final static String RECT_BG_SCREEN_WIDTH = "rect_bg_screen_width";
    //全圆角背景
    public final static String SKIN_BIG_CORNER_RECT = "skin_big_corner_rect";
    //全圆角渐变背景
    public final static String ROUND_RECT_BG = "round_rect_bg";
    //带框圆角矩形
    public final static String SKIN_STROKE_ROUND_RECT = "skin_stroke_round_rect";
    //左侧圆角矩形
    public final static String SKIN_LEFT_ROUND_RECT = "skin_left_round_rect";
    //右边和下边圆角矩形
    public final static String SKIN_RIGHT_BOTTOM_ROUND_RECT = "skin_right_bottom_round_rect";
    //下边圆角矩形
    public final static String SKIN_BOTTOM_ROUND_RECT = "skin_bottom_round_rect";
    //带框圆角矩形
    public final static String SKIN_STROKE_RECT = "skin_stroke_rect";
    //选择器
    public final static String SKIN_SELECTED_GRAY_ORG = "skin_selected_gray_org";

    /**
     * Resolved once when the class loads; skinRootDir receives downloaded zips, and each theme is
     * extracted into a subfolder named by getThemeTag.
     */
    private static final String innerImageDir = FileDirs.getInnerImageDir();
    private static final String skinRootDir = innerImageDir + SKIN_IMAGE_DIR;

    /**
     * These defaults stay until setColors accepts stored values; startColor and primaryColor both
     * follow the stored start colour, and endColor follows the stored end colour.
     */
    private String textColor = "#444444";
    private String primaryColor = "#fe4600";
    private String transparentColor = "#00000000";
    private String grayColor = "#888888";
    private String startColor = "#fe4600";
    private String endColor = "#FE9A70";

    /**
     * Rebuilds every shape from the current colours; each gradient runs left to right from
     * startColor to endColor, and radii and stroke widths are in pixels.
     */
    private void buildGradientDrawables() {
        GradientDrawable cornerGradient = new GradientDrawable();
        cornerGradient.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        cornerGradient.setCornerRadius(4);
        cornerGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        cornerGradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawables.put(CORNER_RECT_BG, cornerGradient);

        GradientDrawable rectBg = new GradientDrawable();
        rectBg.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        rectBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rectBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawables.put(RECT_BG, rectBg);

        GradientDrawable rectWidthBg = new GradientDrawable();
        rectWidthBg.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        rectWidthBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rectWidthBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawables.put(RECT_BG_SCREEN_WIDTH, rectWidthBg);

        GradientDrawable roundRectBg = new GradientDrawable();
        roundRectBg.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        // GradientDrawable clamps a radius to half the shorter side, so 999 gives fully rounded
        // ends on any drawable shorter than 1998 px.
        roundRectBg.setCornerRadius(999);
        roundRectBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        roundRectBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawables.put(ROUND_RECT_BG, roundRectBg);

        GradientDrawable skinStrokeRoundRectBg = new GradientDrawable();
        // A transparent fill with a 1 px primaryColor border makes an outline-only pill.
        skinStrokeRoundRectBg.setColor(Color.parseColor(transparentColor));
        skinStrokeRoundRectBg.setStroke(1, Color.parseColor(primaryColor));
        skinStrokeRoundRectBg.setCornerRadius(999);
        drawables.put(SKIN_STROKE_ROUND_RECT, skinStrokeRoundRectBg);

        GradientDrawable skinLeftRoundRect = new GradientDrawable();
        skinLeftRoundRect.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        skinLeftRoundRect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        skinLeftRoundRect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two left corners get a 5 px radius.
        skinLeftRoundRect.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
        drawables.put(SKIN_LEFT_ROUND_RECT, skinLeftRoundRect);

        GradientDrawable skinStrokeRectBg = new GradientDrawable();
        skinStrokeRectBg.setColor(Color.parseColor(transparentColor));
        skinStrokeRectBg.setStroke(1, Color.parseColor(primaryColor));
        skinStrokeRectBg.setCornerRadius(4);
        drawables.put(SKIN_STROKE_RECT, skinStrokeRectBg);

        GradientDrawable bigCornerRect = new GradientDrawable();
        bigCornerRect.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        bigCornerRect.setCornerRadius(999);
        bigCornerRect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bigCornerRect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawables.put(SKIN_BIG_CORNER_RECT, bigCornerRect);

        GradientDrawable rightBottomCornerRect = new GradientDrawable();
        rightBottomCornerRect.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        rightBottomCornerRect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rightBottomCornerRect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Only the bottom-right pair is non-zero, so only that corner is rounded.
        rightBottomCornerRect.setCornerRadii(new float[]{0, 0, 0, 0, 5, 5, 0, 0});
        drawables.put(SKIN_RIGHT_BOTTOM_ROUND_RECT, rightBottomCornerRect);

        GradientDrawable bottomCornerRect = new GradientDrawable();
        bottomCornerRect.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        bottomCornerRect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomCornerRect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Bottom-right and bottom-left are rounded by 5 px, and both top corners stay square.
        bottomCornerRect.setCornerRadii(new float[]{0, 0, 0, 0, 5, 5, 5, 5});
        drawables.put(SKIN_BOTTOM_ROUND_RECT, bottomCornerRect);
        // 创建未选中时bg
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(Color.parseColor(transparentColor));
        normal.setStroke(1, Color.parseColor(grayColor));
        normal.setCornerRadius(5);
        // 创建选中时bg
        GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.RECTANGLE);
        selected.setColor(Color.parseColor(transparentColor));
        selected.setStroke(1, Color.parseColor(primaryColor));
        selected.setCornerRadius(5);
        // The unselected state has a gray border and the selected state a primaryColor border,
        // both with transparent fill and 5 px corners.
        selectDrawables.put(SKIN_SELECTED_GRAY_ORG, new SkinSelectDrawable(normal, selected));
    }

    /**
     * Only persists the values that the next load call reads; nothing is rebuilt or reapplied
     * here.
     */
    public static void saveThemeConfig(int type, String palete, String start, String end) {
        LocalStore.putInt(DhbApplication.appContext, THEME_TYPE_KEY, type);
        LocalStore.put(DhbApplication.appContext, THEME_COLOR_START_KEY, start);
        LocalStore.put(DhbApplication.appContext, THEME_END_KEY, end);
    }


    /**
     * For each of the five tabs 0..4, maps the normal and selected tab drawables to files only
     * when both files exist, so a tab missing either file keeps its built-in icons. Index j pairs
     * paths and resource ids: 0 is normal, 1 is selected.
     */
    private void applyBarIcons() {
        for (int i = 0; i < 5; i++) {
            String[] tabImagePaths = buildTabIconPaths(i);
            if (tabImagePaths != null) {
                int[] tabImageRids = buildTabIconResIds(i);
                for (int j = 0; j < tabImagePaths.length; j++) {
                    String path = tabImagePaths[j];
                    setIconDrawable(tabImageRids[j], path);
                }
            }
        }
    }

    /**
     * Both builder maps share the same 11 keys, so each resource id is matched to its path by key;
     * these paths are registered without a file-existence check.
     */
    private void applyIconResources() {
        Map<String, Integer> meIconResIds = buildMeIconResIds();
        Map<String, String> meIconPaths = buildMeIconPaths();
        Set<String> keySet = meIconResIds.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            Integer values = meIconResIds.get(tag);
            setIconDrawable(values, meIconPaths.get(tag));
        }
    }

    /**
     * Returns null when any path is empty or its file is absent. An index outside 0..4 leaves both
     * slots null, so the result is null there too. Example: tab 3 with themeType 2 and density
     * level L checks innerImageDir + "/skin_images/2-L/bar/cart_normal.png" and the matching
     * cart_selected.png.
     */
    private String[] buildTabIconPaths(int i) {
        String[] tabImagePaths = new String[2];
        switch (i) {
            case 0: //home
                //无选中和选中状态
                tabImagePaths[0] = innerImageDir + getBarImageDir() + "home_normal.png";
                tabImagePaths[1] = innerImageDir + getBarImageDir() + "home_selected.png";
                break;
            case 1: //catefory
                tabImagePaths[0] = innerImageDir + getBarImageDir() + "catefory_nomal.png";
                tabImagePaths[1] = innerImageDir + getBarImageDir() + "category_selected.png";
                break;
            case 2: //order
                tabImagePaths[0] = innerImageDir + getBarImageDir() + "order_noraml.png";
                tabImagePaths[1] = innerImageDir + getBarImageDir() + "order_selected.png";
                break;
            case 3: //cart
                tabImagePaths[0] = innerImageDir + getBarImageDir() + "cart_normal.png";
                tabImagePaths[1] = innerImageDir + getBarImageDir() + "cart_selected.png";
                break;
            case 4: //mine
                tabImagePaths[0] = innerImageDir + getBarImageDir() + "mine_noraml.png";
                tabImagePaths[1] = innerImageDir + getBarImageDir() + "mine_selected.png";
                break;
            default:
                break;
        }
        boolean enable = true;
        for (String path : tabImagePaths) {
            if (StringUtils.isEmpty(path) ||
                    !AttachmentStore.isFileExist(path)) {
                enable = false;
                break;
            }
        }
        return enable ? tabImagePaths : null;
    }

    /**
     * Uses the same index order as buildTabIconPaths. An index outside 0..4 would give zeros, but
     * applyBarIcons asks only after non-null paths.
     */
    private int[] buildTabIconResIds(int i) {
        int[] tabImageRids = new int[2];
        switch (i) {
            case 0: //home
                tabImageRids[0] = R.drawable.bar_home;
                tabImageRids[1] = R.drawable.bar_home_select;
                break;
            case 1: //catefory
                tabImageRids[0] = R.drawable.bar_all;
                tabImageRids[1] = R.drawable.bar_all_select;
                break;
            case 2: //order
                tabImageRids[0] = R.drawable.bar_order;
                tabImageRids[1] = R.drawable.bar_order_select;
                break;
            case 3: //cart
                tabImageRids[0] = R.drawable.topbar_cart_black;
                tabImageRids[1] = R.drawable.ic_cart_selected;
                break;
            case 4: //mine
                tabImageRids[0] = R.drawable.bar_me;
                tabImageRids[1] = R.drawable.bar_me_select;
                break;
            default:
                break;
        }
        return tabImageRids;
    }

    /**
     * Keys must match buildMeIconResIds, because applyIconResources looks paths up by that map's
     * keys; a key absent here would pass a null path.
     */
    private Map<String, String> buildMeIconPaths() {
        Map<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("shdz", innerImageDir + getMineImageDir() + "ic_map.png");
        //提货单
        stringStringHashMap.put("thd", innerImageDir + getMineImageDir() + "ic_td.png");
        //我的发票
        stringStringHashMap.put("wdfp", innerImageDir + getMineImageDir() + "ic_fp.png");
        //我的收藏
        stringStringHashMap.put("wdsc", innerImageDir + getMineImageDir() + "ic_sc.png");
        //我的留言
        stringStringHashMap.put("wdlx", innerImageDir + getMineImageDir() + "ic_fl.png");
        //分享店铺
        stringStringHashMap.put("fxsc", innerImageDir + getMineImageDir() + "ic_share.png");
        //邀请有礼
        stringStringHashMap.put("yqyj", innerImageDir + getMineImageDir() + "ic_yj.png");
        //省时达
        stringStringHashMap.put("ssd", innerImageDir + getMineImageDir() + "ic_ssd.png");

        //来赚
        stringStringHashMap.put("lz", innerImageDir + getMineImageDir() + "me_laizang.png");
        //云装机
        stringStringHashMap.put("yzj", innerImageDir + getMineImageDir() + "me_yzj.png");
        //我的制造
        stringStringHashMap.put("me_wdzz", innerImageDir + getMineImageDir() + "me_wdzz.png");


        return stringStringHashMap;
    }

    private Map<String, Integer> buildMeIconResIds() {
        Map<String, Integer> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("shdz", R.drawable.me_icon02);
        //提货单
        stringStringHashMap.put("thd", R.drawable.me_icon03);
        //我的发票
        stringStringHashMap.put("wdfp", R.drawable.me_icon04);
        //我的收藏
        stringStringHashMap.put("wdsc", R.drawable.me_icon06);
        //我的留言
        stringStringHashMap.put("wdlx", R.drawable.lxin);
        //分享店铺
        stringStringHashMap.put("fxsc", R.drawable.share_store_icon);
        //邀请有礼
        stringStringHashMap.put("yqyj", R.drawable.me_icon01);
        //省时达
        stringStringHashMap.put("ssd", R.drawable.me_icon05);

        //来赚
        stringStringHashMap.put("lz", R.drawable.me_laizang);
        //云装机
        stringStringHashMap.put("yzj", R.drawable.me_yzj);
        //我的制造
        stringStringHashMap.put("me_wdzz", R.drawable.me_wdzz);

        return stringStringHashMap;
    }

    /**
     * Overrides two colour resources with textColor and primaryColor; they show once applySkin
     * calls SkinThemeManager.apply().
     */
    private void applyTextColors() {
        SkinThemeManager.getInstance().addColor(R.color.skin_text_black, textColor);
        SkinThemeManager.getInstance().addColor(R.color.skin_logo, primaryColor);
    }


    /**
     * Extracts skinRootDir + fileName into skinRootDir on an io thread, then applies the skin for
     * the current themeType on the main thread. An unzip failure reaches printStackTrace through
     * onError, and no skin is applied then.
     */
    private void unzipAndLoad(String fileName) {
        try {
            Observable.<Integer>create(emitter -> {
                FileHelper.unzip(skinRootDir + fileName, skinRootDir);
                emitter.onNext(1);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> applySkin(themeType), Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps seven view drawables to files in the theme's view folder without checking that the
     * files exist.
     */
    private void applyMainIcons() {
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.bg_add_new, innerImageDir + getViewImageDir() + "ic_add.png");
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.bg_cart_new, innerImageDir + getViewImageDir() + "ic_cart.png");
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.bg_cart_new_num, innerImageDir + getViewImageDir() + "ic_cart_bg.png");
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.orange_arrow_down, innerImageDir + getViewImageDir() + "arrow_d.png");
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.filter_price_down, innerImageDir + getViewImageDir() + "filter_d.png");
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.filter_price_up, innerImageDir + getViewImageDir() + "filter_u.png");
        SkinThemeManager.getInstance().addDrawablePath(R.drawable.filter_orange, innerImageDir + getViewImageDir() + "filter_o.png");

    }

    /**
     * A method of "app" reuses an already extracted theme when storage permission is granted. Any
     * other method, or "app" without permission, goes to downloadThemeZip, which itself needs a
     * network and the permission.
     */
    public static SkinManager load(String method) {
        int type = LocalStore.getInt(DhbApplication.appContext,
                THEME_TYPE_KEY);
        if (instance == null) {
            instance = new SkinManager();
        }
        // Colours are reloaded on every call, so the gradients built by applySkin use the saved
        // start and end values.
        instance.setColors(getThemeColorStart(), getThemeEnd());

        // A type ≤ 0 applies only the gradient and text-colour skin and leaves themeType
        // unchanged.
        if (type <= 0) {
            instance.applySkin(type);
            return instance;
        }
        // This must be set before getThemeTag runs below, since the folder name and the zip name
        // both come from it.
        themeType = type;

        if (method.equals("app")
                && Permission.checkPermission(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
            File rootFile = new File(skinRootDir + instance.getThemeTag());
            if (rootFile.exists() && rootFile.isDirectory()) {
                // If the folder is missing or empty, this call applies nothing and starts no
                // download.
                if (rootFile.listFiles() != null && rootFile.listFiles().length != 0) {
                    instance.applySkin(themeType);
                }
            }
        } else {
            // The zip name ends in type-densityLevel, for example type 2 and level L give
            // "2-L.zip". This matches getThemeTag, so the extracted folder gets the same name.
            String cacheZipurl = "https://cdn.example/custom_theme/android/"
                    + type
                    + "-" + AppUtils.getScreenDensityLevel()
                    + ".zip";
            instance.downloadThemeZip(cacheZipurl, skinRootDir, type);
        }
        return instance;
    }

    /**
     * Does nothing when offline or without storage permission. Otherwise it runs the request on an
     * io thread and handles the response on the main thread. Any status except 504 is written to
     * destPath as the theme-tag zip and unzipped; a 504 hands the same URL to downloadThemeZip.
     */
    private void downloadTheme(String url, String destPath, final int type) throws IOException {
        if (!NetworkUtil.isDisconnected(DhbApplication.appContext)) {
            if (Permission.checkPermission(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
                final Request request = new Request.Builder()
                        .url(url)
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
                // A fresh client with no proxy and a 10 × 1024 × 1024 = 10,485,760-byte cache in
                // the app cache directory.
                final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .proxy(Proxy.NO_PROXY)
                        .cache(new Cache(DhbApplication.appContext.getCacheDir(),
                                10 * 1024 * 1024)).build();

                final String finalDestPath = destPath;
                final String finalUrl = url;
                Observable.<Response>create(emitter -> {
                    Response response = okHttpClient.newCall(request).execute();
                    emitter.onNext(response);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (response.code() != 504) {
                                // Cache response is available.
                                AppDebug.log("cacheZip has cache");
                                String zipName = getThemeTag() + ".zip";
                                FileHelper.writeResponseToFile(response, finalDestPath, zipName);
                                unzipAndLoad(zipName);
                            } else {
                                // Cache response is not available.
                                AppDebug.log("cacheZip no cache");
                                downloadThemeZip(finalUrl, finalDestPath, type);
                            }
                        });
            }
        }
    }

    private void setIconDrawable(@DrawableRes int rid, String fullFilePath) {
        SkinThemeManager.getInstance().addDrawablePath(rid, fullFilePath);
    }

    /**
     * Runs on the calling thread and removes the extracted folders and zips. A later load("app")
     * then finds no folder and applies nothing, so only a non-"app" load fetches the theme again.
     */
    public static void clearSkinCache() {
        SkinThemeManager.getInstance().clearColors();
        SkinThemeManager.getInstance().clearDrawables();
        FileHelper.deleteDir(skinRootDir);
    }

    /**
     * Deletes FileDirs.imageDir + "/cache/" on an io thread and logs on the main thread; without
     * storage permission nothing happens.
     */
    public static void clearOldSkin() {
        if (Permission.checkPermission(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
            try {
                Observable.<Integer>create(emitter -> {
                    FileHelper.deleteDir(FileDirs.imageDir + "/cache/");
                    emitter.onNext(1);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(files -> AppDebug.log("oldSkin clear"), Throwable::printStackTrace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * path must end with a separator, because files are addressed as path + name; skinRootDir ends
     * in "/". The zip is saved as the theme tag plus ".zip".
     */
    private void downloadThemeZip(final String url, final String path, final int type) {
        if (!NetworkUtil.isDisconnected(DhbApplication.appContext)) {
            if (Permission.checkPermission(DhbApplication.appContext, Permission.PermissionEnum.STORAGE)) {
                final String name = getThemeTag() + ".zip";
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new FileCallBack(path, name) {
                            // Set by onError and read by onAfter.
                            private boolean failed;

                            @Override
                            public void onResponse(File response, int id) {
                            }

                            // onAfter runs after both success and error; after an error the MD5
                            // and unzip are skipped.
                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                if (failed) {
                                    return;
                                }
                                // A hash equal to the stored one means the same zip as before, so
                                // it unzips only when the extracted folder is missing or empty;
                                // otherwise this path applies no skin. A different or absent
                                // stored hash is replaced by the new one, and the zip is always
                                // unzipped, which ends in applySkin.
                                String md5 = Md5Utils.getMD5(new File(path + name));
                                String cacheMd5 = LocalStore.getString(DhbApplication
                                        .appContext, "cache_skin_md5");
                                File file = new File(path + getThemeTag());
                                if (cacheMd5 != null && cacheMd5.equals(md5)) {
                                    if (!file.exists() || !file.isDirectory() || file.listFiles() == null || file.listFiles().length == 0) {
                                        unzipAndLoad(name);
                                    }
                                } else {
                                    LocalStore.put(DhbApplication.appContext,
                                            "cache_skin_md5", md5);
                                    unzipAndLoad(name);
                                }
                            }

                            @Override
                            public void inProgress(float progress, long total, int id) {

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                failed = true;
                                e.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * Relative to innerImageDir: "/skin_images/<theme tag>/bar/".
     */
    private String getBarImageDir() {
        return SKIN_IMAGE_DIR + getThemeTag() + "/bar/";
    }

    /**
     * Example: themeType 3 with density level L gives "3-L", the name used for both the zip and
     * its extracted folder.
     */
    private String getThemeTag() {
        return themeType + "-"
                + AppUtils.getScreenDensityLevel();
    }

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * Relative to innerImageDir: "/skin_images/<theme tag>/mine/".
     */
    private String getMineImageDir() {
        return SKIN_IMAGE_DIR + getThemeTag() + "/mine/";
    }

    /**
     * Returns the raw stored string; setColors accepts it only when it contains "#".
     */
    public static String getThemeEnd() {
        return LocalStore.getString(DhbApplication.appContext, THEME_END_KEY);
    }

    public static String getThemeColorStart() {
        return LocalStore.getString(DhbApplication.appContext, THEME_COLOR_START_KEY);
    }

    public static int getThemeType() {
        return LocalStore.getInt(DhbApplication.appContext, THEME_TYPE_KEY);
    }


    /**
     * Relative to innerImageDir: "/skin_images/<theme tag>/view/".
     */
    private String getViewImageDir() {
        return SKIN_IMAGE_DIR + getThemeTag() + "/view/";
    }

    /**
     * Every step only registers overrides, and the final apply() pushes them to the UI. For type ≤
     * 0 no file-backed drawables are registered, only the gradients and text colours.
     */
    private void applySkin(int type) {
        if (type <= 0) {
            instance.buildGradientDrawables();
            instance.applyTextColors();
        } else {
            instance.applyMainIcons();
            instance.buildGradientDrawables();
            instance.applyBarIcons();
            instance.applyTextColors();
            instance.applyIconResources();
        }
        SkinThemeManager.getInstance().apply();
    }

    /**
     * A null value, or one without "#", keeps the previous colour. Example: "#1E88E5" as primary
     * replaces both startColor and primaryColor, and end stays untouched if null.
     */
    private void setColors(String primary, String end) {
        if (primary != null && primary.contains("#")) {
            startColor = primary;
            this.primaryColor = primary;
        }
        if (end != null && end.contains("#")) {
            endColor = end;
        }
    }

    /**
     * Starts from the app's own drawable and swaps in the skin drawable when checkResourceId
     * returns non-zero. Bounds are set to the minimum size, so the result suits APIs that need
     * bounds already set, such as TextView.setCompoundDrawables.
     */
    public Drawable getSkinDrawable(Context context, @DrawableRes int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        int skinResourceId = SkinCompatHelper.checkResourceId(resId);
        if (skinResourceId != 0) {
            Drawable skinMipmapDrawable = SkinResources.getDrawable(context, skinResourceId);
            d = skinMipmapDrawable;
        }
        if (d != null) {
            int w = d.getMinimumWidth();
            int h = d.getMinimumHeight();
            d.setBounds(0, 0, w, h);
        }
        return d;
    }

    /**
     * Returns the skin colour when checkResourceId maps colorId, and opaque white 0xffffffff
     * otherwise, not the app's own colour.
     */
    public int getSkinColor(Context context, @ColorRes int colorId) {
        int skinResourceId = SkinCompatHelper.checkResourceId(colorId);
        if (skinResourceId != 0) {
            int color = SkinResources.getColor(context, skinResourceId);
            return color;
        }
        return 0xffffffff;
    }

    /**
     * Same lookup and same opaque-white fallback as getSkinColor.
     */
    public int getSkinColorValue(Context context, @ColorRes int colorId) {
        int skinResourceId = SkinCompatHelper.checkResourceId(colorId);
        if (skinResourceId != 0) {
            int color = SkinResources.getColor(context, skinResourceId);
            return color;
        }
        return 0xffffffff;
    }
}
