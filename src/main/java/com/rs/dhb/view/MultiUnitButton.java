/*
 * Shows the current sales unit of an item as a tappable field. When the item has more than one
 * unit, tapping opens a popup listing base, middle and container units with their whole prices and
 * conversion rates. setUnits only stores the list and marks the popup stale; the popup is inflated
 * on its first opening, and bindPopupViews rebuilds its rows on the next opening after a change.
 * Tapping opens the popup only once a UnitChangeListener is set, and choosing a row reports its
 * unit type to that listener and closes the popup. Style and skin settings pick the field
 * background, the arrow image and the popup background.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;

import java.util.List;

public class MultiUnitButton extends FrameLayout implements View.OnClickListener{
    /**
     * These strings are matched against MultiUnitsBean.getUnits_type to decide which popup row a
     * unit fills and which type is reported to the listener.
     */
    public static final String BASE_UNITS_TYPE = "base_units";
    public static final String MIDDLE_UNITS_TYPE = "middle_units";
    public static final String CONTAINER_UNITS_TYPE = "container_units";
    TextView contentText;
    ImageView arrowImage;
    LinearLayout unitLayout;
    TextView singleUnitText;
    PopupWindow popupWindow;
    RelativeLayout smallUnitLayout;
    RelativeLayout bigUnitLayout;
    TextView bigUnitText;
    TextView bigUnitChange;
    TextView bigUnitPrice;
    TextView smallUnitText;
    TextView smallUnitPrice;
    TextView normalUnitText;
    TextView normalUnitChange;
    TextView normalUnitPrice;
    TextView normalUnitLine;
    TextView bigUnitLine;
    RelativeLayout normalUnitLayout;

    private List<MultiUnitsBean> unitsList;
    private UnitChangeListener changeListener;
    private String rateUnit;
    /**
     * popupWidth and popupHeight keep the popup's last computed size, which showPopup uses to
     * centre it and to choose above or below the field.
     */
    private int popupWidth = 0;
    private int popupHeight = 0;
    /**
     * Width the popup gets when three units are listed; fewer units get a proportional share of
     * it.
     */
    private final int popupMaxWidth = CommonUtil.getDimens(R.dimen.dimen_700_dip);
    public static final int ORANGE_STYLE = 0;
    public static final int BLUE_STYLE = 1;

    public interface UnitChangeListener{
        void onUnitChanged(MultiUnitButton button, String unitType);
    }
    private int style = ORANGE_STYLE;
    /**
     * Set by setUnits so that the next showPopup rebinds the already created popup views to the
     * new list.
     */
    private boolean needRefresh=false;

    public MultiUnitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MultiUnitButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Fills the popup rows from unitsList and rateUnit, so both must be set before it runs;
     * showPopup calls it only with a list of at least two entries.
     */
    private void bindPopupViews(View view){
        smallUnitLayout = (RelativeLayout) view.findViewById(R.id.pop_small_unit_layout);
        smallUnitText = (TextView) view.findViewById(R.id.pop_small_unit);
        smallUnitPrice = (TextView) view.findViewById(R.id.pop_small_unit_price);
        normalUnitLayout = (RelativeLayout) view.findViewById(R.id.pop_normal_unit_layout);
        normalUnitText = (TextView) view.findViewById(R.id.pop_normal_unit);
        normalUnitChange = (TextView) view.findViewById(R.id.pop_normal_unit_change);
        normalUnitPrice = (TextView) view.findViewById(R.id.pop_normal_unit_price);
        normalUnitLine = (TextView) view.findViewById(R.id.pop_normal_unit_line);
        bigUnitLayout = (RelativeLayout) view.findViewById(R.id.pop_big_unit_layout);
        bigUnitText = (TextView) view.findViewById(R.id.pop_big_unit);
        bigUnitChange = (TextView) view.findViewById(R.id.pop_big_unit_change);
        bigUnitPrice = (TextView) view.findViewById(R.id.pop_big_unit_price);
        bigUnitLine = (TextView) view.findViewById(R.id.pop_big_unit_line);
        smallUnitLayout.setOnClickListener(this);
        bigUnitLayout.setOnClickListener(this);
        normalUnitLayout.setOnClickListener(this);
        boolean hasSmall = false;
        boolean hasNormal = false;
        boolean hasBig = false;
        // A row is shown for each unit type found; if the list holds two beans of the same type,
        // the texts of the later one win.
        for(MultiUnitsBean bean : unitsList){
            if (BASE_UNITS_TYPE.equals(bean.getUnits_type())){
                hasSmall=true;
            }else if(MIDDLE_UNITS_TYPE.equals(bean.getUnits_type())){
                hasNormal=true;
            }else if(CONTAINER_UNITS_TYPE.equals(bean.getUnits_type())){
                hasBig=true;
            }
            if (BASE_UNITS_TYPE.equals(bean.getUnits_type())){
                smallUnitLayout.setVisibility(View.VISIBLE);
                smallUnitText.setText(bean.getUnits_name());
                smallUnitPrice.setText(CommonUtil.roundBySystemNoZeroEnd(bean.getWhole_price(), 1));

            }else if(MIDDLE_UNITS_TYPE.equals(bean.getUnits_type())){
                normalUnitLayout.setVisibility(View.VISIBLE);
                normalUnitText.setText(bean.getUnits_name());
                normalUnitPrice.setText(CommonUtil.roundBySystemNoZeroEnd(bean.getWhole_price(), 1));
                // Middle and container rows also show their conversion: "=" followed by the rate
                // formatted by CommonUtil.roundBySystemNoZeroEnd with 0 as its second argument,
                // then rateUnit.
                normalUnitChange.setText("=" + CommonUtil.roundBySystemNoZeroEnd(bean.getRate_number(), 0)+rateUnit);

            }else if (CONTAINER_UNITS_TYPE.equals(bean.getUnits_type())){
                bigUnitLayout.setVisibility(View.VISIBLE);
                bigUnitText.setText(bean.getUnits_name());
                bigUnitPrice.setText(CommonUtil.roundBySystemNoZeroEnd(bean.getWhole_price(), 1));
                bigUnitChange.setText("=" + CommonUtil.roundBySystemNoZeroEnd(bean.getRate_number(), 0)+rateUnit);
            }
        }
        // Rows left visible by an earlier binding are hidden again here when the new list lacks
        // their type.
        if (!hasSmall){
            smallUnitLayout.setVisibility(View.GONE);
        }
        if (!hasNormal){
            normalUnitLayout.setVisibility(View.GONE);
        }
        if(!hasBig){
            bigUnitLayout.setVisibility(View.GONE);
        }
        // The middle row's divider is turned on only when both the base and middle rows show; the
        // container row's divider is turned on whenever that row shows.
        if (normalUnitLayout.getVisibility() == View.VISIBLE && smallUnitLayout.getVisibility() == View.VISIBLE){
            normalUnitLine.setVisibility(View.VISIBLE);
        }
        if (bigUnitLayout.getVisibility() == View.VISIBLE) {
            bigUnitLine.setVisibility(View.VISIBLE);
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_multi_unit_button, this);
        contentText = (TextView) findViewById(R.id.multi_unit_content);
        arrowImage = (ImageView) findViewById(R.id.multi_unit_arrow);
        unitLayout = (LinearLayout) findViewById(R.id.multi_unit_layout);
        singleUnitText = (TextView) findViewById(R.id.singer_unit_content);
        // Taps do nothing until setChangeListener has been called, so a button without a listener
        // acts as a plain label.
        unitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeListener!=null) {
                    showPopup();
                }
            }
        });
    }
    @SuppressLint("SetTextI18n")
    public void setUnits(List<MultiUnitsBean> units,String unit){
        unitsList = units;
        rateUnit=unit;
        needRefresh=true;
    }

    public void setBackgroundAndArrow(@DrawableRes int res, @DrawableRes int arrowRes){
        showUnitLayout(true);
        unitLayout.setBackgroundResource(res);
        arrowImage.setImageResource(arrowRes);
    }

    public void setSkinBackgroundAndArrow(@DrawableRes int res,@DrawableRes int arrowRes){

        showUnitLayout(true);
        // The skin drawable is tried first; the passed resource is the fallback when no skin
        // drawable exists or the style is blue.
        if (!applySkinBackground()) {
            unitLayout.setBackgroundResource(res);
        }
        arrowImage.setImageResource(arrowRes);
    }
    public CharSequence getText() {
        return contentText.getText();
    }

    @Override
    public void onClick(View view) {
        // Each popup row maps to its unit type constant; the popup is then dismissed whichever row
        // was tapped.
        switch (view.getId()){
            case R.id.pop_small_unit_layout:
                changeListener.onUnitChanged(this,BASE_UNITS_TYPE);
                break;
            case R.id.pop_normal_unit_layout:
                changeListener.onUnitChanged(this,MIDDLE_UNITS_TYPE);
                break;
            case R.id.pop_big_unit_layout:
                changeListener.onUnitChanged(this,CONTAINER_UNITS_TYPE);
                break;
            default:
                break;
        }
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void setBackgroundProxy(@DrawableRes int res){
        showUnitLayout(true);
        if (!applySkinBackground()) {
            unitLayout.setBackgroundResource(res);
        }
    }

    private boolean applySkinBackground() {
        // Only the orange style takes the skin drawable, and it gets a separate Drawable object
        // built from the cached drawable's constant state rather than the cached object itself.
        Drawable stroke_round_rect_skin = SkinManager.getInstance().drawables.get("skin_stroke_round_rect");
        if (stroke_round_rect_skin!=null && style == ORANGE_STYLE) {
            Drawable state = stroke_round_rect_skin.getConstantState().newDrawable();
            unitLayout.setBackground(state);
            return true;
        }
        return false;
    }

    public void setChangeListener(UnitChangeListener listener){
        changeListener = listener;
    }

    public void setNoBackground(Drawable background) {
        showUnitLayout(false);
        // Copies the text at this moment; later setText calls update only the hidden multi-unit
        // text view.
        singleUnitText.setText(contentText.getText());
    }

    public void setText(String content) {
        contentText.setText(content);
    }

    /**
     * Call this before the popup first opens: the arrow image changes at once, but the popup
     * background is chosen only when the popup is created.
     */
    public void setType(int style){
        this.style = style;
        if (style == ORANGE_STYLE){
            arrowImage.setImageResource(R.drawable.orange_arrow_down);
        }else if (style == BLUE_STYLE){
            arrowImage.setImageResource(R.drawable.blue_arrow_down);
        }
    }

    private void showUnitLayout(boolean multiUnit){
        if (multiUnit){
            unitLayout.setVisibility(VISIBLE);
            singleUnitText.setVisibility(GONE);
        } else {
            singleUnitText.setVisibility(VISIBLE);
            unitLayout.setVisibility(GONE);
        }
    }

    private void showPopup(){
        // With no list or a single unit there is nothing to choose, so no popup appears.
        if (unitsList==null || unitsList.size()<=1){
            return;
        }
        if (null == popupWindow) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_multi_unit_layout, null);
            bindPopupViews(contentView);
            // Measuring with unspecified sizes yields the popup height used below to decide
            // whether it fits under the field.
            contentView.measure(0, 0);
            popupHeight = contentView.getMeasuredHeight();
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowImage.animate().rotation(0f);
                }
            });
            switch (style){
                case ORANGE_STYLE:
                    contentView.setBackgroundResource(R.drawable.multiunit_popbg);
                    break;
                case BLUE_STYLE:
                    contentView.setBackgroundResource(R.drawable.multiunit_popbg_blue);
                    break;
                default:
                    break;
            }


        }else if (needRefresh) {
            needRefresh=false;
            View contentView = popupWindow.getContentView();
            bindPopupViews(contentView);
            contentView.measure(0, 0);
            popupHeight = contentView.getMeasuredHeight();
        }
        // Multiplying before dividing keeps integer precision: if the maximum were 600 px, two
        // units would give 600*2/3 = 400 and three would give 600.
        popupWindow.setWidth(popupMaxWidth*unitsList.size()/3);
        popupWidth = popupWindow.getWidth();
        // If the popup is already showing, this call dismisses it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int[] location = new int[2];
            unitLayout.getLocationOnScreen(location);
            // On API levels above 24 the popup drops below the field, centred by an x offset of
            // half the field width minus half the popup width. When the space below is not greater
            // than the popup height, it is lifted above the field by the field's height plus its
            // own.
            if (Build.VERSION.SDK_INT>24) {
                if ((CommonUtil.getScreenHeight(getContext()) - location[1] - unitLayout.getHeight())
                        > (popupHeight)) {
                    popupWindow.showAsDropDown(unitLayout, unitLayout.getWidth() / 2 - popupWidth / 2, 0);
                }else{
                    popupWindow.showAsDropDown(unitLayout, unitLayout.getWidth() / 2 - popupWidth / 2, -(unitLayout.getHeight() +popupHeight));
                }
            }else{
                // Older levels place it top-centred on the screen, with its top edge at the
                // field's vertical middle.
                popupWindow.showAtLocation(unitLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + unitLayout.getHeight() / 2);
            }
            // The arrow turns over while the popup is open; the dismiss listener turns it back to
            // 0.
            arrowImage.animate().rotation(180f);
        }
    }
}
