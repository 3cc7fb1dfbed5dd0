package rs.dhb.manager.placeod.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单：选商品
 */
public class MNewPlaceODActivity extends DHBActivity {
}
