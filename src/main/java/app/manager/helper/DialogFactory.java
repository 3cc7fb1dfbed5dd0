/*
 * Builds DHBDialog instances through DHBDialog.Builder for the manager screens.
 * createDialogFromBean turns a server dialog description into an alert with coloured text and
 * index and telephone buttons. The other factory methods cover plain messages, icon dialogs,
 * spanned text and custom views. Most of them pick the builder type by comparing
 * CommonUtil.getCurrentProcessName() with one fixed process name: a code in the 100 range on a
 * match, the 200 range otherwise. createSpannedDialog and createDialogInGroup always use 100, and
 * createFlaggedDialog lets the caller choose. Each method returns the built dialog, and callers
 * such as JumpHelper call show() on it.
 */
package app.manager.helper;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.CommonUtil;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.view.DHBDialog;

public class DialogFactory {

    /**
     * This is the only dialog type createDialogFromBean handles. The two TYPE_ constants are
     * matched against the type of each button in the bean.
     */
    private static final String DIALOG_TYPE_EXPIRE = "expire";
    private static final String TYPE_TELEPHONE = "telephone";
    private static final String TYPE_INDEX = "index";

    // ============================================================
    //  Entry point: build a full alert dialog from server DialogBean
    // ============================================================
    public static DHBDialog createDialogFromBean(ManagerSystemInfoResult.DialogBean dialogBean, Context context) {
        // Returns null when the bean or its type is null or the type is anything but "expire", so
        // callers must check before showing.
        DHBDialog dialog = null;
        if (dialogBean != null && dialogBean.getDialog_type() != null) {
            switch (dialogBean.getDialog_type()) {
                case DIALOG_TYPE_EXPIRE:
                    // Expiry alert with telephone and index buttons
                    dialog = createDialogWithButtons(dialogBean, context);
                    break;
            }
        }
        return dialog;
    }

    public static DHBDialog createMessageDialog(Context context, String content) {
        return createSimpleDialog(context, null, content);
    }

    // ============================================================
    //  Expiry alert builder (buttons from ManagerSystemInfoResult)
    // ============================================================

    private static DHBDialog createDialogWithButtons(ManagerSystemInfoResult.DialogBean dialogBean, Context context) {
        String phone = null;
        String phoneLabel = null;
        String siteLabel = null;

        // Scans every button; if two buttons share a type the last one wins, and buttons of other
        // types are ignored. A missing index or telephone button leaves its label or number null.
        for (int i = 0; i < dialogBean.getButton().size(); i++) {
            switch (dialogBean.getButton().get(i).getType()) {
                case TYPE_INDEX:
                    siteLabel = dialogBean.getButton().get(i).getName();
                    break;
                case TYPE_TELEPHONE:
                    phone = dialogBean.getButton().get(i).getValue();
                    phoneLabel = dialogBean.getButton().get(i).getName();
                    break;
            }
        }

        String content = dialogBean.getMessage().getContent();
        String highlight = dialogBean.getMessage().getParams();
        // The params text is coloured only when found after the first character. For "Expires in 3
        // days" with params "3 days", start is 11 and the span covers 11 to 17. A match at index 0
        // or no match (-1) leaves the text plain.
        int start = content.indexOf(highlight);
        SpannableString spanContent = new SpannableString(content);
        if (start > 0) {
            spanContent.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FF7652")),
                    start, start + highlight.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // The index button's label goes on the left and the telephone button's label on the right,
        // with its number passed to setTelephone.
        return new DHBDialog.Builder()
                .setTitle(dialogBean.getMessage().getTitle())
                .setSpannableContent(spanContent)
                .setLeftText(siteLabel)
                .setTelephone(phone)
                .setRightText(phoneLabel)
                .build(context);
    }

    // ============================================================
    //  Reusable simple dialog builders
    // ============================================================

    public static DHBDialog createTitledDialog(Context context, DHBDialog.DialogClickListener listener, String title) {
        // The title argument is passed to setContent, and the right button always shows a fixed
        // string resource.
        int type = "com.rs.Szpllp.com".equals(CommonUtil.getCurrentProcessName()) ? 101 : 201;
        return new DHBDialog.Builder()
                .setContent(title)
                .setType(type)
                .setAnimStyle(R.style.dialog_up_anim)
                .setRightText(AppUtils.appContext.getString(R.string.wozhidaole_awj))
                .setListener(listener)
                .build(context);
    }

    public static DHBDialog createTwoLineDialog(Context context, String content, String title,
            String btnCheckText, DHBDialog.DialogClickListener listener) {
        // The content argument becomes the title and the title argument the content, so callers
        // must pass them in that order.
        int type = "com.rs.Szpllp.com".equals(CommonUtil.getCurrentProcessName()) ? 102 : 202;
        return new DHBDialog.Builder()
                .setRightText(btnCheckText)
                .setType(type)
                .setTitle(content)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .setContent(title)
                .build(context);
    }

    public static DHBDialog createAcknowledgeDialog(Context context, String content, String title,
            DHBDialog.DialogClickListener listener) {
        int type = "com.rs.Szpllp.com".equals(CommonUtil.getCurrentProcessName()) ? 102 : 202;
        // Same layout as createTwoLineDialog, but with a fixed right button text instead of a
        // caller-supplied one.
        return new DHBDialog.Builder()
                .setRightText("知道了")
                .setType(type)
                .setTitle(content)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .setContent(title)
                .build(context);
    }

    public static DHBDialog createDialogFromResId(Context context, DHBDialog.DialogClickListener listener, @DrawableRes int drawableRes) {
        // Only the icon and listener are set; the title and both button texts are null.
        return createFullDialog(context, listener, null, null, null, drawableRes);
    }

    public static DHBDialog createDialogWithIconRes(Context context, DHBDialog.DialogClickListener listener,
            String title, @DrawableRes int iconRes) {
        return createFullDialog(context, listener, null, null, title, iconRes);
    }

    public static DHBDialog createFullDialog(Context context, DHBDialog.DialogClickListener listener,
            String leftText, String rightText, String title, @DrawableRes int iconRes) {
        // leftText is passed to setRightText and rightText to setLeftText, so the argument names
        // are the reverse of the builder's sides.
        int type = "com.rs.Szpllp.com".equals(CommonUtil.getCurrentProcessName()) ? 100 : 200;
        return new DHBDialog.Builder()
                .setRightText(leftText)
                .setLeftText(rightText)
                .setType(type)
                .setTitle(title)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .setIconRes(iconRes)
                .build(context);
    }

    public static DHBDialog createSpannedDialog(Context context, DHBDialog.DialogClickListener listener, Spanned content) {
        // Always uses type 100, whatever the process name.
        return new DHBDialog.Builder()
                .setSpannedContent(content)
                .setType(100)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .build(context);
    }

    public static DHBDialog createSimpleDialog(Context context, DHBDialog.DialogClickListener listener, String content) {
        // Content only: both button texts are null, and how that looks is left to DHBDialog.
        return createThreeFieldDialog(context, listener, content, null, null);
    }

    public static DHBDialog createThreeFieldDialog(Context context, DHBDialog.DialogClickListener listener,
            String content, String rightText, String leftText) {
        int type = "com.rs.Szpllp.com".equals(CommonUtil.getCurrentProcessName()) ? 100 : 200;
        return new DHBDialog.Builder()
                .setContent(content)
                .setRightText(rightText)
                .setLeftText(leftText)
                .setType(type)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .build(context);
    }

    public static DHBDialog createFlaggedDialog(Context context, DHBDialog.DialogClickListener listener,
            String content, String rightText, String leftText, boolean isFlag100) {
        // The caller picks the type directly instead of having it derived from the process name.
        int type = isFlag100 ? 100 : 200;
        return new DHBDialog.Builder()
                .setContent(content)
                .setRightText(rightText)
                .setLeftText(leftText)
                .setType(type)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .build(context);
    }

    public static DHBDialog createDialogInGroup(Context context, DHBDialog.DialogClickListener listener,
            String title, ViewGroup group) {
        // Both button texts are explicitly null and the type is fixed at 100; the given ViewGroup
        // is passed to setCustomView.
        return new DHBDialog.Builder()
                .setTitle(title)
                .setCustomView(group)
                .setRightText(null)
                .setLeftText(null)
                .setType(100)
                .setAnimStyle(R.style.dialog_up_anim)
                .setListener(listener)
                .build(context);
    }
}
