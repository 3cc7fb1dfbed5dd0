package com.rs.dhb.home.model;

/**
 * EventBus event: the shared H5 pages reload.
 */
public class RefershCommonH5WebView {
}
