package com.rs.dhb.home.model;

/**
 * What a share shows: title, picture and the link behind the QR code.
 */
public class ShareDataInfo {

    public String share_title;
    public String picture;
    public String qrLink;
}
