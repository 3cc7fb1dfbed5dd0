package com.rs.dhb.view;

import android.os.Environment;

/**
 * 新版本安装包的下载位置
 */
public class DHBDownloadDialog {

    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/DHBDownload/";
    public static final String DOWNLOAD_FILE_NAME = "dhb.apk";
}
