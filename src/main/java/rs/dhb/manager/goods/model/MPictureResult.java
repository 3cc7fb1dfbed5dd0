/*
 * Reply for the picture list: data keeps the pictures in the order received, each with its server
 * resource_id, file and sort value.
 */
package rs.dhb.manager.goods.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 商品的图片，按顺序
 */
public class MPictureResult {

    private List<MPictureData> data;

    public List<MPictureData> getData() {
        return data;
    }

    /** 一张图片：服务器上的 resource_id 和文件；本机新加的带 bitmap，上传成功前没有 resource_id */
    public static class MPictureData {
        private String resource_id;
        private String file;
        private String sort;
        /**
         * bitmap and uploaded are transient local state kept beside the reply fields. A picture
         * added on the device carries a bitmap and has no resource_id until its upload succeeds,
         * and uploaded marks whether that upload has finished.
         */
        private transient Bitmap bitmap;
        private transient boolean uploaded;

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public String getFile() {
            return file;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isUploaded() {
            return uploaded;
        }

        public void setUploaded(boolean uploaded) {
            this.uploaded = uploaded;
        }
    }
}
