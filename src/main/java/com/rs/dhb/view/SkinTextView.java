/*
 * A TextView that takes its background and text colour from SkinManager. Three optional attributes
 * from SkinAttrs give a background key, a selection-state key and a text colour resource. Every
 * constructor that receives attributes reads them first and then applies the skinned background
 * and colour, so the view is skinned as soon as it is built. Callers can switch the background or
 * colours later, and setSelected passes the view to the skin's selection drawable for its state
 * key.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.utils.SkinManager;

@SuppressLint("AppCompatCustomView")
public class SkinTextView extends TextView {

    /**
     * Key into SkinManager.drawables; while it is null, no skinned background is applied.
     */
    private  String skinBackgroundKey =null;
    private  String skinStateKey =null;
    /**
     * The value -1 marks that no text colour resource was given.
     */
    private int skinTextColorRes=-1;

    public SkinTextView(Context context) {
        super(context);
        // Without attributes both keys stay null and the colour stays -1, so these two calls leave
        // the view unchanged.
        setSkinBackgroundDrawable(null);
        applySkinTextColor();
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs,0);
        setSkinBackgroundDrawable(null);
        applySkinTextColor();


    }


    public SkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs,defStyleAttr);
        setSkinBackgroundDrawable(null);
        applySkinTextColor();


    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkinTextView(Context context, @Nullable  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs,defStyleAttr);
        setSkinBackgroundDrawable(null);
        applySkinTextColor();


    }

    private void loadAttributes(@Nullable AttributeSet attrs, int defStyle) {
        // Indices 0 to 2 follow the attribute order in R.styleable.SkinAttrs. A missing string
        // yields null and a missing resource yields -1, keeping the unset markers above.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SkinAttrs, defStyle, 0);
        skinBackgroundKey = a.getString(1);
        skinStateKey = a.getString(0);
        skinTextColorRes=a.getResourceId(2,-1);
    }

    private void applySkinTextColor() {
       if(skinTextColorRes!=-1){
           setSkinTextColor(skinTextColorRes);
       }
    }

    /**
     * Uses the skin drawable for skinBackgroundKey when one is registered, otherwise the given
     * fallback. A null key changes nothing. With a null fallback and no skin drawable, the current
     * background stays, so an XML background survives the constructors' null call.
     */
    private void setSkinBackgroundDrawable(Drawable defbackground) {
        if (this.skinBackgroundKey != null) {
            Drawable drawable= SkinManager.getInstance().drawables.get(skinBackgroundKey);
            if (drawable != null) {
                // Builds a new Drawable from the shared constant state, so this view gets its own
                // instance, with its own bounds and callback, rather than sharing one with other
                // views that use the same key.
                setBackground(drawable.getConstantState().newDrawable());
            } else {
                if (defbackground != null) {
                    setBackground(defbackground);
                }
            }
        }
    }

    /**
     * The resource drawable is loaded on every call but is used only when the skin has nothing
     * under the new key.
     */
    public void setSkinBackgroundKey(String backgroudKey,@DrawableRes int  resId) {
       this.skinBackgroundKey =backgroudKey;
        setSkinBackgroundDrawable(getResources().getDrawable(resId));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after super, so the selected state is already updated when the skin drawable is
        // applied.
        if(skinStateKey!=null  &&  SkinManager.getInstance().selectDrawables.get(skinStateKey)!=null){
            SkinManager.getInstance().selectDrawables.get(skinStateKey).setDrawable(this);
        }

    }

    public void setSkinBackGround(@DrawableRes int resId) {
        Drawable skindrawable = SkinManager.getInstance().getSkinDrawable(getContext(), resId);
        if (skindrawable != null) {
            setBackground(skindrawable);
        }
    }
    public  void setSkinBackgroundColor(@ColorRes int resid){
        int color = SkinManager.getInstance().getSkinColorValue(getContext(), resid);
        // A value of -1 is taken as "no colour" and leaves the current background as it is.
        if (color != -1) {
            setBackgroundColor(color);
        }
    }

    public void setSkinTextColor(@ColorRes int resId){

        int tcolor= SkinManager.getInstance().getSkinColorValue(getContext(),resId);
        if(tcolor!=-1){
            setTextColor(tcolor);
        }
    }


}
