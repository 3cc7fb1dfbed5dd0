/*
 * Only sets the window title to the category string; no content view is set here.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单：商品分类
 */
public class MCategoryActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.fenlei_m16);
    }
}
