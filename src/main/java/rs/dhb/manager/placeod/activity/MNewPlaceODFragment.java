/*
 * Lists goods for placing an order on behalf of one client, loaded in batches by an
 * OfflineGoodsPresenter that calls back into the OfflineGoodsView methods here. There are two
 * modes. Normal browsing is filtered by categoryId and keyword. Related-goods mode starts when a
 * goods item is passed in the arguments: that item is pinned at the top, the search bar is hidden
 * and load-more is turned off. goodsList is the same list the adapter shows, so each change to it
 * is followed by an adapter notify. Cart changes come in through an EventBus subscriber, and after
 * a pause the cart counts are synced again in onResume.
 */
package rs.dhb.manager.placeod.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SilentObserver;
import com.rs.dhb.view.DividerGridItemDecoration;
import com.zenvidex.dhbplugin.anim.AnimUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

import offline.app.manager.goods.presenter.OfflineGoodsPresenter;
import offline.app.manager.goods.view.OfflineGoodsView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.goods.activity.MCategoryActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.view.SingleOptionsDialog;

public class MNewPlaceODFragment extends DHBFragment implements OfflineGoodsView {
    private static final String TAG="MNewPlaceODFragment";
    @BindView(R.id.root_layout)
    RelativeLayout rootView;
    @BindView(R.id.tl_refresh)
    TwinklingRefreshLayout mTlRefresh;
    @BindView(R.id.rv_goods_list)
    RecyclerView mRvGoodsList;
    @BindView(R.id.search_goods_sch)
    ClearEditText mClearEditText;
    @BindView(R.id.category_btn)
    ImageButton mCategoryBtn;
    @BindView(R.id.ib_scan)
    ImageButton mScanBtn;
    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.empty)
    LinearLayout mLlEmLayout;
    @BindView(R.id.count_tips)
    TextView countTipsV;

    /**
     * Null means no list has been built for the current view yet; showGoods builds the adapter on
     * its first call and only appends after that.
     */
    private MPlaceODAdapter adapter;
    /**
     * Created by loadFirstPage or loadRelatedGoods; searchGoods, onCategorySelected and
     * setShowPicture dereference it without a check, so one of those loads must have run first.
     */
    private OfflineGoodsPresenter presenter;
    /**
     * categoryId and keyword are the filters passed to every loadGoods call; null means no filter,
     * and resetWithGoods clears both.
     */
    private String clientId, categoryId, keyword;
    /**
     * On the first batch showGoods replaces this reference with the converted list and hands it to
     * the adapter, so later edits here show up in the adapter.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList = new ArrayList<>();
    /**
     * Non-null selects related-goods mode; this item is put at index 0 of the list shown.
     */
    private MPLGoodsListResult.MPLGoodsList singleGoods;
    private SingleOptionsDialog optionsDialog;
    private ImageView backTopView;
    /**
     * Any message fades countTipsV out over 200 ms; showCountTips queues one with what 0 after
     * 2000 ms.
     */
    private Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countTipsV.clearAnimation();
            Animation visibleToGone = AnimUtils.alpha(1.0f, 0f, 200, 0);
            countTipsV.startAnimation(visibleToGone);
        }

    };

    /**
     * Read when a presenter is created and passed to its setShowPicture.
     */
    public static boolean showPicture = false;

    /**
     * Joins the goods ids with commas and asks the presenter for their stock; for example ids 5
     * and 8 give "5,8,", trimmed to "5,8".
     */
    private void reportGoodsIds(List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (MPLGoodsListResult.MPLGoodsList goodsList1 : goodsList) {
            stringBuilder.append(goodsList1.getGoods_id()).append(",");
        }

        // An empty list builds an empty string, so no stock request is made.
        if (stringBuilder.length() < 1) {
            return;
        }

        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        presenter.loadStock(stringBuilder.toString());
    }

    /**
     * The arguments are read in onCreateView and loadFirstPage; a null goods starts normal
     * browsing mode.
     */
    public static MNewPlaceODFragment newInstance(String client_id, MPLGoodsListResult.MPLGoodsList goods) {
        MNewPlaceODFragment fragment = new MNewPlaceODFragment();
        Bundle bundle = new Bundle();
        bundle.putString("client_id", client_id);
        bundle.putSerializable("goods", goods);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Shows "position/total" briefly when scrolling stops, then fades it out
    private void showCountTips(int state) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the tip appears only when scrolling stops.
        final int totalNum = goodsList.size();
        // Drops a pending fade so that each new stop restarts the 2 s timer.
        tipsHandler.removeMessages(0);
        int curPosition = -1;
        if (state == 0) {
            RecyclerView.LayoutManager layoutManager = mRvGoodsList.getLayoutManager();

            // Any other layout manager leaves curPosition at -1, and the text then reads
            // "0/total".
            if (layoutManager instanceof DHBGridLayoutManager) {
                curPosition = ((DHBGridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }else if (layoutManager instanceof DHBLinearLayoutManager) {
                curPosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // Turns the zero-based last visible index into a one-based count; for example, index 9
            // of 40 goods shows "10/40". An index equal to totalNum, such as a footer row after
            // the goods, is left as it is.
            if (curPosition != totalNum) {
                curPosition++;
            }

            countTipsV.setText(String.valueOf(curPosition) + "/" + String.valueOf(totalNum));
            countTipsV.clearAnimation();
            countTipsV.setVisibility(View.VISIBLE);
            Animation goneToVisible = AnimUtils.alpha(0f, 1f, 500, 0);
            countTipsV.startAnimation(goneToVisible);
            tipsHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Wires the refresh layout, search box, buttons and scroll listener; it only registers
     * listeners, and the presenter they use is created later by resetWithGoods.
     */
    private void initViews() {
        mTlRefresh.setHeaderView(new SinaRefreshView(getContext()));
        mTlRefresh.setBottomView(new LoadingView(getContext()));

        mTlRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh empties the list and resets presenter paging before reloading,
                // so the REFRESH batch starts from an empty list.
                goodsList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                presenter.reset();

                // In related-goods mode a refresh reloads the related goods instead of the
                // filtered first page.
                if (singleGoods == null) {
                    presenter.loadGoods(OfflineGoodsPresenter.REFRESH, categoryId, keyword);
                } else {
                    presenter.loadRelatedGoods(singleGoods.getGoods_id(), singleGoods.getRelation_goods(), singleGoods.getKeywords(),
                            singleGoods.getBrand_id(), singleGoods.getCategory_id());
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Uses the current filters; resetWithGoods turns this off in related-goods mode.
                presenter.loadGoods(OfflineGoodsPresenter.LOAD_MORE, categoryId, keyword);
            }
        });

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions are
                // passed on by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mClearEditText.getText() != null) {
                    searchGoods(mClearEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentCategory = new Intent(getActivity(), MCategoryActivity.class);
                // Asks the category screen for local data; its result comes back with request code
                // 200.
                intentCategory.putExtra("loadlocaldata", true);
                intentCategory.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.startFragmentForResultSlideRight(intentCategory, MNewPlaceODFragment.this, 200);
            }
        });

        mScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback casts the host to MNewPlaceODActivity, so this fragment expects to
                // be hosted by that activity.
                if (getActivity() != null) {
                    requestCameraPermission(ignored -> {
                        ((MNewPlaceODActivity) getActivity()).startScan();
                    });
                }
            }
        });

        mRvGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                showCountTips(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement hides the tip at once; it returns only when the scroll state
                // goes idle.
                countTipsV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Always creates a new presenter, then requests the first page with LOAD_MORE; resetWithGoods
     * has already set both filters to null.
     */
    private void loadFirstPage() {
        clientId = getArguments().getString("client_id");
        presenter = new OfflineGoodsPresenter(this, clientId, getContext());
        presenter.setShowPicture(showPicture);

        presenter.loadGoods(OfflineGoodsPresenter.LOAD_MORE, categoryId, keyword);
    }

    /**
     * Reuses the existing presenter and client id when they are set, and creates them otherwise.
     */
    private void loadRelatedGoods() {
        if (clientId == null) {
            clientId = getArguments().getString("client_id");
        }
        if (presenter == null) {
            presenter = new OfflineGoodsPresenter(this, clientId, getContext());
            presenter.setShowPicture(showPicture);
        }
        presenter.loadRelatedGoods(singleGoods.getGoods_id(), singleGoods.getRelation_goods(), singleGoods.getKeywords(),
                singleGoods.getBrand_id(), singleGoods.getCategory_id());
    }

    /**
     * Clears the list, paging and filters, then chooses the mode: null goods loads the first
     * unfiltered page, and non-null goods loads goods related to it.
     */
    private void resetWithGoods(MPLGoodsListResult.MPLGoodsList goods) {
        singleGoods = goods;
        if (goodsList != null) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (presenter != null) {
            presenter.reset();
        }

        categoryId = null;
        keyword = null;

        if (goods == null) {
            loadFirstPage();
        } else {
            // Related-goods mode hides the search bar and turns off load-more, so only the related
            // batch is shown.
            mSearchLayout.setVisibility(View.GONE);
            mTlRefresh.setEnableLoadmore(false);
            loadRelatedGoods();
        }
    }

    @Override
    public void showStock(int pageIndex, Map<String, Map<String, String>> stock) {
        int start = (pageIndex - 1) * 30;
        int end = pageIndex * 30;

        if (end > goodsList.size()) {
            end = goodsList.size();
        }

        MPLGoodsListResult.MPLGoodsList goods;
        for (int i = start; i < end; i++) {
            goods = goodsList.get(i);
            if ("T".equals(goods.getOptions())) {
                //有价格属性
                goods.setMultiple_stock(stock.get(goods.getGoods_id()));
            } else {
                // Goods without options keep only the stock for their own price id.
                goods.setStock(stock.get(goods.getGoods_id()).get(goods.getPrice_id()));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isOfflineMode() {
        return MOrderValetActivity.isOfflineMode(getContext());
    }

    @Override
    public void finishLoad(int from) {
        LoadingDialog.dismiss();
        if (from == OfflineGoodsPresenter.REFRESH) {
            mTlRefresh.finishRefreshing();
        } else if (from == OfflineGoodsPresenter.LOAD_MORE) {
            mTlRefresh.finishLoadmore();
        } else {
            mTlRefresh.finishRefreshing();
            mTlRefresh.finishLoadmore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChanged(final String[] result) {
        if (result[0] == null) {
            return;
        }
        Log.e("threadMode", " goods_id:" + result[0] + " cart_num:" + result[1] + " cart_price:" + result[2] + " gift_num:" + result[3]);
        Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<View> emitter) throws Exception {

                View view;
                for (int i = 0; i < goodsList.size(); i++) {
                    // getViewByPosition gives null for rows that are not bound, so only rows that
                    // have views are updated.
                    View input = adapter.getViewByPosition(i, R.id.input);
                    View addView = adapter.getViewByPosition(i, R.id.tv_add);
                    if (result[0].equals(goodsList.get(i).getGoods_id())) {
                        if (result[1] != null) {
                            // Plain goods take the count as given; a count of zero also clears the
                            // gift count.
                            if (input != null && !goodsList.get(i).isHasOptions()) {
                                goodsList.get(i).setCart_num(result[1]);
                                if (NumberUtils.parseDouble(result[1]) == 0) {
                                    goodsList.get(i).setZs_num(null);
                                }
                                view = input;
                                emitter.onNext(view);
                            } else if (addView != null && goodsList.get(i).isHasOptions()) {
                                // Goods with options sum options_count over their cart entry,
                                // cutting to int at each step; counts "1.5" and "2" give (int)1.5
                                // = 1, then (int)(1 + 2) = 3. The formatted sum is written back
                                // into result[1], so later rows with the same id see the summed
                                // value.
                                int cartTotal = 0;
                                if (MHomeActivity.cartGoodsMap.get(result[0]) != null) {
                                    for (MCartOfflineOptionsModel model : MHomeActivity.cartGoodsMap.get(result[0]).optionsList) {
                                        cartTotal = (int) (cartTotal + Double.valueOf(model.options_count));
                                    }
                                }
                                result[1] = CommonUtil.roundBySystemNoZeroEnd(cartTotal + "");
                                goodsList.get(i).setCart_num(result[1]);
                                view = addView;
                                emitter.onNext(view);
                            }
                        }
                        if (result[2] != null) {
                            if (input != null && !goodsList.get(i).isHasOptions()) {
                                goodsList.get(i).setCart_price(result[2]);
                            }
                            view = null;
                            emitter.onNext(view);
                        }
                        if (result[3] != null && input != null && !goodsList.get(i).isHasOptions()) {
                            goodsList.get(i).setZs_num(result[3]);
                            view = input;
                            emitter.onNext(view);
                        }
                    }
                }
            }
        }).subscribe(new SilentObserver<View>() {
            @Override
            public void onNext(@NonNull View view) {
                // Each emission redraws the whole list and refreshes the cart, so one event can
                // cause several refreshes.
                adapter.notifyDataSetChanged();
                if (presenter != null) {
                    presenter.refreshCart();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending fade messages so the handler does not animate countTipsV after its view
        // is gone.
        tipsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * If AppUtils.topActivity is set, it is finished and the category filter is cleared; then the
     * list is emptied and the first page is loaded for the new keyword.
     */
    public void searchGoods(String keyword) {
        if (AppUtils.topActivity != null) {
            AppUtils.topActivity.finish();
            mCategoryBtn.setImageResource(R.drawable.class1);
            categoryId = null;
        }
        this.keyword = keyword;

        if (goodsList != null) {
            goodsList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.reset();
        presenter.loadGoods(OfflineGoodsPresenter.LOAD_MORE, categoryId, this.keyword);
    }

    /**
     * category is read as [name, id]. A null or empty array, or a null name, clears the category
     * filter. Both paths clear the keyword and the search box and reload with REFRESH.
     */
    public void onCategorySelected(String[] category) {
        mClearEditText.setText("");
        keyword = null;
        if (category == null || category.length == 0 || category[0] == null) {
            mCategoryBtn.setImageResource(R.drawable.class1);
            goodsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            presenter.reset();
            categoryId = null;
            presenter.loadGoods(OfflineGoodsPresenter.REFRESH, categoryId, keyword);
        } else {
            String name = category[0];
            String id = category[1];
            mCategoryBtn.setImageResource(R.drawable.class2);
            categoryId = id;
            goodsList.clear();
            adapter.notifyDataSetChanged();
            presenter.reset();
            presenter.loadGoods(OfflineGoodsPresenter.REFRESH, categoryId, keyword);
        }
    }

    /**
     * Non-null goods switches to related-goods mode for that item; null returns to normal
     * browsing.
     */
    public void onGoodsSelected(MPLGoodsListResult.MPLGoodsList goods) {
        resetWithGoods(goods);
    }

    /**
     * Updates the presenter, each loaded item and the static MOrderValetActivity.showPicture; this
     * class's own showPicture field is not changed.
     */
    public void setShowPicture(boolean show) {
        presenter.setShowPicture(show);
        for (MPLGoodsListResult.MPLGoodsList goods : goodsList) {
            goods.setHasPicture(show);
        }
        MOrderValetActivity.showPicture = show;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers with EventBus here, but unregisters only in onDestroy, not in onDestroyView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fgm_m_new_place, null, false);
        ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        initViews();
        // The adapter is set to null so that the next showGoods builds a new adapter bound to the
        // newly inflated RecyclerView.
        MPLGoodsListResult.MPLGoodsList singleGoods = getArguments().getSerializable("goods") == null ? null :
                (MPLGoodsListResult.MPLGoodsList) getArguments().getSerializable("goods");
        adapter = null;
        resetWithGoods(singleGoods);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        adapter = null;
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void showGoods(List<BaseGoods> goodsList, List<BaseGoodsPrice> goodsPriceList) {
        if (adapter == null) {
            this.goodsList = presenter.convertGoods(goodsList, goodsPriceList);

            // Stock is requested before singleGoods is put at the front, so the pinned item is not
            // part of this request.
            reportGoodsIds(this.goodsList);
            if (singleGoods != null) {
                this.goodsList.add(0, singleGoods);
            }

            adapter = new MPlaceODAdapter(R.layout.item_placeod_layout, this.goodsList,
                    singleGoods == null ? false : true);
            mRvGoodsList.setLayoutManager(new DHBLinearLayoutManager(getContext()));
            if (getContext() != null) {
                mRvGoodsList.addItemDecoration(new DividerGridItemDecoration(getContext()));
            }
            adapter.setEnableLoadMore(false);
            adapter.setConfig(presenter.getConfig());
            adapter.bindToRecyclerView(mRvGoodsList);
            // Scrolls back to the first row 50 ms after the adapter is bound.
            mRvGoodsList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRvGoodsList.scrollToPosition(0);
                }
            }, 50);
        } else {
            List<MPLGoodsListResult.MPLGoodsList> newList = new ArrayList<>();
            newList.addAll(presenter.convertGoods(goodsList, goodsPriceList));

            if (singleGoods != null) {
                newList.add(0, singleGoods);
                adapter.setSingleGoodsMode(true);
            }
            this.reportGoodsIds(newList);
            // The old size is where the new rows start; for example, 30 rows plus a batch of 30
            // notifies an insert of 30 at 30.
            int start = this.goodsList.size();
            this.goodsList.addAll(newList);
            adapter.notifyItemRangeInserted(start, newList.size());
        }
    }


    @Override
    public void showBackTop(boolean needTop) {
        if (adapter == null) {
            return;
        }

        if (needTop) {
            if (adapter.getFooterLayoutCount() == 0 && getContext() != null) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_footer_layout, null, false);
                backTopView = v.findViewById(R.id.back_top);
                backTopView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRvGoodsList.scrollToPosition(0);
                    }
                });
                adapter.setFooterView(v);
            }
        } else {
            adapter.removeAllFooterView();
        }
    }

    @Override
    public void showLoading() {
        // Closed again by finishLoad.
        LoadingDialog.show(getContext(), "加载中...");
    }

    @Override
    public void showEmpty(boolean showTips) {
        if (showTips) {
            mLlEmLayout.setVisibility(View.VISIBLE);
        } else {
            mLlEmLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showOptions(NOptionsResult.NOptionsData optionsData, ResultCallback callback) {
        optionsDialog = new SingleOptionsDialog(optionsData, getContext(), com.rs.dhb.R.style.Dialog_NoFullscreen);
        optionsDialog.setResultCallback(callback);
        presenter.loadOptionsStock(optionsData.getGoods_order().getGoods_id());
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return presenter.syncCartNum(goodsList);
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
            isPaused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void switchMode(String oldMode, String newMode) {
        if (getActivity() != null) {
            ((MNewPlaceODActivity) getActivity()).switchMode(oldMode, newMode);
        }
    }

    @Override
    public void refreshItem(int type, int position, String message ) {
        if (adapter != null && position != -1 && goodsList.size() > position && goodsList.get(position) != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set in onPause and cleared in onResume after the cart sync has started.
     */
    boolean isPaused = false;

    @Override
    public void updateCartNum(String goodsId, String cartNum) {
        for (int i = 0; i < goodsList.size(); i++) {
            MPLGoodsListResult.MPLGoodsList goods = goodsList.get(i);
            if (goods.getGoods_id().equals(goodsId)) {
                goods.setCart_num(cartNum);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void showOptionsExtra(Map<String, String> extraParams) {
        optionsDialog.setExtraParams(extraParams);
        optionsDialog.show();
    }
}
