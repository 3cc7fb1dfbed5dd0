/*
 * Hosts the goods-picking fragment for one client and forwards scan and display-mode requests to
 * it.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 代客下单：选商品
 */
public class MNewPlaceODActivity extends DHBActivity {

    /**
     * Set in onCreate, either from restored state or freshly made; switchMode relies on it being
     * non-null.
     */
    private MNewPlaceODFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_new_place);
        // 重建时沿用系统恢复的页面
        fragment = (MNewPlaceODFragment) getSupportFragmentManager().findFragmentById(R.id.m_new_place_content);
        if (fragment == null) {
            fragment = MNewPlaceODFragment.newInstance(getIntent().getStringExtra("client_id"),
                    (MPLGoodsListResult.MPLGoodsList) getIntent().getSerializableExtra("goods"));
            // commitNow attaches the fragment at once rather than on a later pass.
            getSupportFragmentManager().beginTransaction().add(R.id.m_new_place_content, fragment).commitNow();
        }
    }

    /** 扫码加商品 */
    public void startScan() {
        startActivity(new Intent(this, MScanActivity.class)
                .putExtra("client_id", getIntent().getStringExtra("client_id")));
    }

    /** 列表与图片模式切换 */
    public void switchMode(String oldMode, String newMode) {
        // Only "img" turns pictures on; any other value, including null, means list mode, and
        // oldMode is never read.
        fragment.setShowPicture("img".equals(newMode));
    }
}
