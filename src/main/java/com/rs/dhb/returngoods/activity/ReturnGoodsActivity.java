/*
 * Shows the return-order screens in one container, rt_content. The list fragment reports taps
 * through onResult, and detail or logistics fragments are then added over the hidden list in one
 * back-stack transaction. The submit button serves only the logistics fragment: it is shown when
 * that fragment is added or restored, and hidden on back or after submit.
 */
package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.returngoods.model.ReturnListResult.ReturnListItem;

/**
 * 退货单：列表；点一个退货单看它的流程与商品，待发货的填写物流信息后由底部按钮提交。
 * 列表只被隐藏，返回时原样显示。
 */
public class ReturnGoodsActivity extends DHBActivity implements ResultCallback2 {

    @BindView(R.id.rt_submit)
    Button submitV;

    private ReturnGoodsListFragment listFragment;
    /**
     * Set only when the logistics fragment is added or restored; the submit click calls it without
     * a null check, so the button must stay hidden at all other times.
     */
    private ReturnMethodFragment methodFragment;
    private static final String LIST_TAG = "return_goods_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        ButterKnife.bind(this);
        submitV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodFragment.submitReturnMethod();
            }
        });
        // After recreation the fragment manager restores the fragments itself, so adding the list
        // again would stack a second one.
        if (savedInstanceState == null) {
            listFragment = new ReturnGoodsListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.rt_content, listFragment, LIST_TAG).commit();
        } else {
            listFragment = (ReturnGoodsListFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
            // The last fragment added to the container is on top; if it is the logistics form, the
            // button is shown again.
            Fragment top = getSupportFragmentManager().findFragmentById(R.id.rt_content);
            if (top instanceof ReturnMethodFragment) {
                methodFragment = (ReturnMethodFragment) top;
                submitV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResult(int type, int code, Object data) {
        // data is cast before type is checked, so every result sent here must carry a
        // ReturnListItem.
        ReturnListItem item = (ReturnListItem) data;
        if (type == ReturnGoodsListFragment.REQUEST_DETAIL) {
            String[] infos = {item.getStatus(), item.getCreate_date(), item.getReturns_id()};
            showOverList(ReturnGoodsStatusFragment.newInstance(infos), ReturnListFragment.newInstance(item.getReturns_id()));
        } else if (type == 601) {
            methodFragment = ReturnMethodFragment.newInstance(null, item.getReturns_id(), "T");
            showOverList(methodFragment);
            submitV.setVisibility(View.VISIBLE);
        }
    }

    private void showOverList(Fragment... fragments) {
        // The list is hidden, not removed, so it keeps its rows and comes back when back pops this
        // entry; for detail, both fragments leave in one press.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(listFragment);
        for (Fragment fragment : fragments) {
            transaction.add(R.id.rt_content, fragment);
        }
        transaction.addToBackStack(null).commit();
    }

    /** 物流信息已提交，物流页随即退出 */
    public void onReturnMethodSubmitted() {
        submitV.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        submitV.setVisibility(View.GONE);
        super.onBackPressed();
    }
}
