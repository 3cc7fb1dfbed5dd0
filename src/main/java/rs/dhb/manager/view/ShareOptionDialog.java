/*
 * Shows a share title and price read from the values map and turns each button into a
 * ResultCallback code: 1 edit title, 2 edit price, 3 confirm, 4 close. The values live in fields,
 * so the caller can change them with updateShareInfo at any time. The text views exist only after
 * onCreate, which pushes the stored values into them.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

import java.util.Map;

/**
 * 商品分享选项：显示分享标题和价格；回调 1 改标题（带当前标题）、2 改价格、3 确认分享、4 关闭
 */
public class ShareOptionDialog extends Dialog implements View.OnClickListener {

    private String shareTitle;
    private String sharePrice;
    private ResultCallback callback;
    private int animation;
    private TextView titleV;
    private TextView priceV;

    /**
     * Reads the keys share_title and price; a null map leaves both values null.
     */
    public ShareOptionDialog(Context context, int themeResId, boolean cancelable, Map<String, String> values) {
        super(context, themeResId);
        setCancelable(cancelable);
        if (values != null) {
            shareTitle = values.get("share_title");
            sharePrice = values.get("price");
        }
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSharePrice() {
        return sharePrice;
    }

    /** A null value keeps the one shown. */
    public void updateShareInfo(String title, String price) {
        if (title != null) {
            shareTitle = title;
        }
        if (price != null) {
            sharePrice = price;
        }
        // The views are looked up in onCreate, so before then only the fields change. Both views
        // are set together, so checking titleV covers priceV.
        if (titleV != null) {
            titleV.setText(shareTitle);
            priceV.setText(sharePrice);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_option);
        titleV = (TextView) findViewById(R.id.share_option_title);
        priceV = (TextView) findViewById(R.id.share_option_price);
        // Two nulls change nothing and only copy the stored values into the views just found.
        updateShareInfo(null, null);
        findViewById(R.id.share_option_edit_title).setOnClickListener(this);
        findViewById(R.id.share_option_edit_price).setOnClickListener(this);
        findViewById(R.id.share_option_confirm).setOnClickListener(this);
        findViewById(R.id.share_option_close).setOnClickListener(this);
        // Plays this animation resource on the root once the content is set; 0 plays none.
        if (animation != 0) {
            findViewById(R.id.share_option_root).startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        }
    }

    @Override
    public void onClick(View v) {
        // setCallback must have been called before any of these taps.
        int id = v.getId();
        if (id == R.id.share_option_edit_title) {
            // A missing title is passed as an empty string, whereas a missing price is passed as
            // null.
            callback.callBack(1, shareTitle == null ? "" : shareTitle);
        } else if (id == R.id.share_option_edit_price) {
            callback.callBack(2, sharePrice);
        } else if (id == R.id.share_option_confirm) {
            dismiss();
            callback.callBack(3, null);
        } else {
            // Any other id, including close, dismisses and reports 4. Confirm above also dismisses
            // before reporting 3.
            dismiss();
            callback.callBack(4, null);
        }
    }
}
