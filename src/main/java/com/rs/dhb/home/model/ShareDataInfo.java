/*
 * Carries the content of a share between screens. Because it is Serializable, it can go into an
 * Intent or a Bundle as a single extra.
 */
package com.rs.dhb.home.model;

import java.io.Serializable;

/**
 * What a share shows: title, picture and the link behind the QR code; for a poster also a name,
 * price and unit (orgTitle and orgPrice shown first when set) and the save button's colour.
 */
public class ShareDataInfo implements Serializable {

    public String share_title;
    public String picture;
    public String qrLink;
    public String orgTitle;
    public String promotionName;
    public String price;
    public String orgPrice;
    public String unit;
    public String color;
    /**
     * An int, so it reads 0 when unset, unlike the string fields, which read null.
     */
    public int pictureRes;
    public String startTime;
    public String endTime;
    public int dialogType;
}
