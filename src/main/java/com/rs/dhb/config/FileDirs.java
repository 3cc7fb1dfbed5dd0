/*
 * Resolves directories for saved images: a fixed folder on external storage, and a skin path
 * joined to the app context that falls back to that folder when the joined path is empty.
 */
package com.rs.dhb.config;

import android.os.Environment;

import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.text.StringUtils;

public class FileDirs {

    /**
     * SD卡图片
     */
    public final static String imageDir = FileHelper.ensureDir(Environment.getExternalStorageDirectory()
            + "/DHBCutPicture");

    /**
     * 皮肤保存
     */
    public static String getInnerImageDir() {
        String path = FileHelper.joinPath(AppUtils.appContext, "/skin");
        if (StringUtils.isEmpty(path)) {
            path = FileDirs.imageDir;
        }
        return path;
    }
}
