/*
 * Hosts the manager's order screens as two ViewPager tabs, the full order list and the return
 * order list, both instances of MOrderFragment. Views are bound in onCreateView and the tabs are
 * built in onActivityCreated. onStart then restores the remembered tab and refreshes the order
 * sync banner from DbRxHelper.countOrdersByAccount. The selected tab index is kept in currentTab
 * and also reported to MHomeActivity, whose static fields supply the account info for the count
 * and the cart map cleared on resume. Other screens reach the full order list through the public
 * methods, most of which forward to that tab and skip the call while it does not exist.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.SilentObserver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import rs.dhb.manager.adapter.OrderTabsAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

public class MOrderContainerFragment extends DHBFragment{

    private static final String TAG = "MOrderContainerFragment";


    /**
     * Both tab fragments are kept so the public methods can reach them. They stay null until
     * setupTabs runs.
     */
    private MOrderFragment allOrdersFragment;
    private MOrderFragment returnOrdersFragment;

    @BindView(R.id.tab_layout)TabLayout mTabLayout;
    @BindView(R.id.vp_container)ViewPager mVpContainer;
    @BindView(R.id.tv_num_order_no_sync)TextView mTvNumOrderNoSync;
    @BindView(R.id.rl_order_sync)RelativeLayout mRlOrderSync;
    @BindView(R.id.tv_sync_order)TextView mTvSyncOrder;
    private String clientId;
    /**
     * Index of the selected tab, 0 for all orders and 1 for returns. It is public and is restored
     * onto the pager in onStart.
     */
    public int currentTab = 0;

    /**
     * 初始化
     */

    public static MOrderContainerFragment newInstance(String clientId) {
        // The client id travels in the arguments under clientID and is read back in onCreateView.
        MOrderContainerFragment f = new MOrderContainerFragment();
        Bundle args = new Bundle();
        args.putString("clientID", clientId);
        f.setArguments(args);
        return f;
    }

    /**
     * 设置 tab
     */
    private void setupTabs() {
        OrderTabsAdapter orderTabsAdapter = new OrderTabsAdapter(getChildFragmentManager());
        // The boolean picks the list kind, false for the full order list and true for the return
        // orders. The order of addTab calls fixes the indexes 0 and 1 used elsewhere.
        allOrdersFragment = MOrderFragment.newInstance(null,false);
        orderTabsAdapter.addTab(allOrdersFragment, getString(R.string.dingdan_tfm));
        returnOrdersFragment = MOrderFragment.newInstance(null,true);
        orderTabsAdapter.addTab(returnOrdersFragment, getString(R.string.tuihuodan_iqo));

        // With a limit of 2 and only two pages, neither page is destroyed when switching, so both
        // lists keep their state.
        mVpContainer.setOffscreenPageLimit(2);
        mVpContainer.setAdapter(orderTabsAdapter);
        // setupWithViewPager creates one tab per adapter page, so the tab texts come from the
        // titles given to addTab.
        mTabLayout.setupWithViewPager(mVpContainer);

        mTabLayout.setTabTextColors(getResources().getColor(R.color.new_black_text_color),   getResources().getColor(R.color.manager_text_blue));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(getActivity()!=null){
                    currentTab = tab.getPosition()  ;
                }
                // Only tab 1, the return orders, sets the home activity's order-tab flag to true;
                // any other tab sets it to false.
                if(tab.getPosition()==1){
                    ((MHomeActivity)getActivity()).setOrderTabSelected(true);
                }else{
                    ((MHomeActivity)getActivity()).setOrderTabSelected(false);
                }
            }
        });
    }

    /**
     * 加载未同步的订单数量
     */
    private void loadSyncStatus() {
        // Account info comes from a static field on MHomeActivity. While it is null the banner
        // stays hidden and no count runs.
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.managerSystemInfo;
        if (info == null) {
            mRlOrderSync.setVisibility(View.GONE);
            return;
        }
        DbRxHelper.countOrdersByAccount(info.getAccounts_id(), getString(R.string.yitongbu_ksu)).subscribe(new SilentObserver<Long>() {

            @Override
            public void onNext(@NonNull Long count) {
                // A count of 0 hides the banner. A count of 3 shows the prefix string, then 3,
                // then a closing full-width parenthesis.
                if (count > 0) {
                    mRlOrderSync.setVisibility(View.VISIBLE);
                    mTvNumOrderNoSync.setText(getString(R.string.daitongbu_kpv) + count + "）");
                } else {
                    mRlOrderSync.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed count hides the banner instead of leaving an old number on screen.
                mRlOrderSync.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 获取全部订单Fragment
     */
    public MOrderFragment getAllOrdersFragment() {
        return allOrdersFragment;
    }

    public MOrderFragment getReturnOrdersFragment() {
        return returnOrdersFragment;
    }

    /**
     * 是否可以退出
     */
    public boolean canExit() {
        // Delegates to the full order list, which may show a sync dialog. With no tabs yet the
        // caller is allowed to exit.
        if (allOrdersFragment != null) {
            return allOrdersFragment.showSyncDialogIfNeeded();
        }
        return true;
    }

    /**
     * 刷新全部订单列表
     */
    public void refreshAllOrders() {
        if (allOrdersFragment != null) {
            allOrdersFragment.refreshList();
        }
    }

    /**
     * 搜索全部订单
     */
    public void filterAllOrders(String orderID) {
        if (allOrdersFragment != null) {
            allOrdersFragment.openOrderById(orderID);
        }
    }

    /**
     * 转到售后单选中状态
     */
    public void selectReturnTab() {
        // Needs setupTabs to have run, since tab 1 only exists once the tab layout is attached to
        // the pager.
        currentTab = 1;
        mTabLayout.getTabAt(1).select();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tabs are built here because the views are already bound and the child fragment manager
        // and resources are available.
        setupTabs();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_order_container, null);
        ButterKnife.bind(this, v);
        clientId = getArguments().getString("clientID");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The assignment copies only the reference, so clearing empties the home activity's static
        // cart map itself each time this screen resumes.
        Map<String, MCartOfflineGoodsModel> deepCopy = MHomeActivity.cartGoodsMap;
        if(deepCopy!=null){
            deepCopy.clear();
        }
        MobclickAgent.onPageStart(TAG);
    }


    @Override
    public void onStart() {
        super.onStart();
        // On first show onStart follows onActivityCreated, so the adapter is set before the saved
        // tab is selected. The banner count is refreshed on every start.
        mVpContainer.setCurrentItem(currentTab);
        loadSyncStatus();
    }

    @OnClick(R.id.rl_order_sync)
    public void onViewClicked(View v) {
        if(v.getId() == R.id.rl_order_sync){
            // The banner opens the order sync screen with a right-to-left slide.
            Intent intent = new Intent(getActivity(), MOrdersSyncActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        }
    }


}
