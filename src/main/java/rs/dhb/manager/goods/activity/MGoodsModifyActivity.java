/*
 * Hosts MModifyPictureFragment for the "goods_id" extra and forwards presses of the top add button
 * to its choice dialog. When the fragment reports a save through onPictureModified, the activity
 * returns RESULT_OK to its caller and closes.
 */
package rs.dhb.manager.goods.activity;

import android.os.Bundle;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 修改商品图片：顶部的添加键加图片，保存成功后关闭
 */
public class MGoodsModifyActivity extends DHBActivity {

    public View addBtn;
    private MModifyPictureFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_goods_modify);
        addBtn = findViewById(R.id.add_btn);
        fragment = MModifyPictureFragment.newInstance(getIntent().getStringExtra("goods_id"));
        // replace swaps out any fragment the manager restored after a recreation, so the container
        // holds exactly one picture fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.goods_modify_content, fragment).commit();
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showChoiseDialog();
            }
        });
    }

    /** 图片保存成功 */
    public void onPictureModified() {
        setResult(RESULT_OK);
        finish();
    }
}
