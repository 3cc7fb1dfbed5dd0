/*
 * The outer class has no fields; only the nested ImageResource holds a value, an attachment's file
 * path.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * 收支明细：附件图片
 */
public class BudgeDetailResult implements Serializable {

    public static class ImageResource implements Serializable {
        private String file_path;

        public String getFile_path() {
            return file_path;
        }
    }
}
