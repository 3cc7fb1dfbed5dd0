/*
 * Dialog type strings; fields marked @PageHandlerDialog go to the requesting page.
 */
package com.rs.dhb.tools.net;

public class DialogType {
    public static final String DIALOG_TYPE_DEFAULT = "default";
    @PageHandlerDialog
    public static final String DIALOG_TYPE_APP_MANAGER_SUBMIT_ORDER = "app_manager_submit_order";
}
