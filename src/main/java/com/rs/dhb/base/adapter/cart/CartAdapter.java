/*
 * Works out which cart rows are selected for a RecyclerView cart list and builds the row views.
 * selectGroup takes the tapped row and copies its selection to the rows in its group. It then
 * recomputes each matching header row from its children and rebuilds the shared lists of selected
 * goods, package goods and changed rows, plus the total selected quantity. getSelectedGoods
 * rebuilds the goods list from the current flags alone, and getSelectedGoodsIds reads whatever
 * those two calls last left. Layout resource ids serve as view types: inflateViewHolder maps each
 * one to its holder, and the goods and multi-spec holders get the fragment set through
 * setFragment.
 */
package com.rs.dhb.base.adapter.cart;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.cart.holder.CollaboratorHolder;
import com.rs.dhb.base.adapter.cart.holder.EmptyGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.EmptyUnableGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.GoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.GoodsSplitHolder;
import com.rs.dhb.base.adapter.cart.holder.InvalidGoodsHeadHolder;
import com.rs.dhb.base.adapter.cart.holder.InvalidGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.LineHolder;
import com.rs.dhb.base.adapter.cart.holder.MultiSpecGoodsHeadHolder;
import com.rs.dhb.base.adapter.cart.holder.MultiSpecHolder;
import com.rs.dhb.base.adapter.cart.holder.PackageGoodsHolder;
import com.rs.dhb.base.adapter.cart.holder.PromotionHolder;
import com.rs.dhb.base.adapter.cart.holder.PromotionPackageBuyHolder;
import com.rs.dhb.base.adapter.cart.holder.SelfHolder;
import com.rs.dhb.base.adapter.cart.holder.UnableGoodsHolder;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseMultiSelectAdapter {


    /**
     * Rows with template goods or multi_spec whose flag is set, plus the package-buy rows that
     * selectGroup takes. selectGroup and getSelectedGoods clear and refill this one instance and
     * also return it, so a caller keeping the returned list sees the next rebuild.
     */
    public List<NewCartResult.DataBean.ListBean> selectedGoods = new ArrayList<>();
    /**
     * Sum of the parsed quantities of the rows in selectedGoods. For example, a selected goods row
     * with "2" and a multi_spec row with "1.5" give 3.5; it is reset to 0.0 whenever selectedGoods
     * is rebuilt.
     */
    public double selectedQuantity;
    private CartFragment fragment;
    /**
     * package_goods rows whose promotion id matches a selected package promotion seen earlier in
     * the list; only selectGroup fills this, and getSelectedGoods leaves it as it was.
     */
    public List<NewCartResult.DataBean.ListBean> packageGoods = new ArrayList<>();
    /**
     * Rows whose flag selectGroup copied from the tapped row, or the tapped goods row itself; it
     * holds no duplicates.
     */
    public List<NewCartResult.DataBean.ListBean> checkedItems = new ArrayList<>();

    /**
     * contains compares with equals and scans the whole list, so each add is linear in the list
     * size.
     */
    private void addCheckedItem(NewCartResult.DataBean.ListBean item) {
        if (!checkedItems.contains(item)) {
            checkedItems.add(item);
        }
    }

    /**
     * Copies the tapped row's is_selected to its group, then recomputes the group's headers from
     * their children. For a promotion header P1 set to unselected, each row with promotion id P1
     * becomes unselected, and the header ends unselected too. Tapping a single goods row leaves
     * its siblings alone but recomputes every header sharing its promotion id, split type or
     * collaborator id.
     */
    public List<NewCartResult.DataBean.ListBean> selectGroup(int position, boolean isEdit) {
        // When the list is empty or the row is not a ListBean, nothing is cleared and the previous
        // selectedGoods is returned unchanged.
        if (!CollectionUtils.isEmpty(items) && items.get(position) instanceof NewCartResult.DataBean.ListBean) {
            selectedGoods.clear();
            packageGoods.clear();
            checkedItems.clear();
            selectedQuantity = 0.0;
            NewCartResult.DataBean.ListBean titleGoods = (NewCartResult.DataBean.ListBean) items.get(position);

            // Each header starts as null with a flag of true; the first unselected child that
            // matches turns the flag false.
            NewCartResult.DataBean.ListBean multiSpecTitle = null;
            boolean isMultiSpecSelected = true;

            NewCartResult.DataBean.ListBean promotionTitle = null;
            boolean isPromotionSelected = true;

            NewCartResult.DataBean.ListBean splitTitle = null;
            boolean isSplitSelected = true;

            NewCartResult.DataBean.ListBean collaboratorTitle = null;
            boolean isCollaboratorSelected = true;
            // Set by a selected package promotion row, so the package rows listed after it see its id.
            String promotionPackage = null;
            // Every item is cast to ListBean, so the list must hold only ListBean rows.
            for (CartItem item : items) {
                NewCartResult.DataBean.ListBean titleOrGoods = (NewCartResult.DataBean.ListBean) item;
                // In edit mode, auto-distribution rows are neither changed, counted nor used to
                // judge a header.
                if (isEdit && BaseCartViewHolder.isAutoDistribution(titleOrGoods)) {
                    continue;
                }
                // First pass: this switch is keyed on the tapped row's template, so it decides
                // which rows inherit its flag. The tapped header matches itself, so its own flag
                // is written back unchanged.
                switch (titleGoods.getTemplate_id()) {
                    case "promotion":
                        //促销
                        if (titleGoods.getPromotion_id().equals(titleOrGoods.getPromotion_id())) {
                            titleOrGoods.setIs_selected(titleGoods.getIs_selected());
                            addCheckedItem(titleOrGoods);
                        }
                        break;
                    case "multi_spec_goods_head":
                        //多规格
                        if (titleGoods.getGoods_id().equals(titleOrGoods.getGoods_id())) {
                            titleOrGoods.setIs_selected(titleGoods.getIs_selected());
                            addCheckedItem(titleOrGoods);
                        }
                        break;
                    case "goods":
                    case "multi_spec":
                        //普通
                        addCheckedItem(titleGoods);
                        break;
                    case "goods_split":
                        //拆零商品
                        if (titleGoods.getSplit_type().equals(titleOrGoods.getSplit_type())) {
                            titleOrGoods.setIs_selected(titleGoods.getIs_selected());
                            addCheckedItem(titleOrGoods);
                        }
                        break;
                    case "collaborator":
                        //协作商品
                        if (titleGoods.getCollaborator_id().equals(titleOrGoods.getCollaborator_id())) {
                            titleOrGoods.setIs_selected(titleGoods.getIs_selected());
                            addCheckedItem(titleOrGoods);
                        }
                        break;
                }
                // Second pass: this switch is keyed on each row's own template. A header is found
                // only when the loop reaches it, so only children that come after their header in
                // the list can clear its flag.
                switch (titleOrGoods.getTemplate_id()) {
                    case "promotion":
                        if (promotionTitle == null && titleGoods.getPromotion_id().equals(titleOrGoods.getPromotion_id())) {
                            promotionTitle = titleOrGoods;
                        }
                        break;
                    case "multi_spec_goods_head":
                        if (multiSpecTitle == null && titleGoods.getGoods_id().equals(titleOrGoods.getGoods_id())) {
                            multiSpecTitle = titleOrGoods;
                        }
                        // A multi-spec head row also counts as a child of a split or collaborator
                        // group; its own flag, which may already have been updated in this pass,
                        // decides the result.
                        if (splitTitle != null && isSplitSelected && splitTitle.getSplit_type().equals(titleOrGoods.getSplit_type())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isSplitSelected = false;
                            }
                        }
                        if (collaboratorTitle != null && collaboratorTitle.getCollaborator_id().equals(titleOrGoods.getCollaborator_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isCollaboratorSelected = false;
                            }
                        }
                        break;
                    case "multi_spec":
                        // One multi_spec row can clear the promotion, multi-spec, split and
                        // collaborator flags, each checked on its own.
                        if (promotionTitle != null && isPromotionSelected && promotionTitle.getPromotion_id().equals(titleOrGoods.getPromotion_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isPromotionSelected = false;
                            }
                        }
                        if (multiSpecTitle != null && isMultiSpecSelected && multiSpecTitle.getGoods_id().equals(titleOrGoods.getGoods_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isMultiSpecSelected = false;
                            }
                        }
                        if (splitTitle != null && isSplitSelected && splitTitle.getSplit_type().equals(titleOrGoods.getSplit_type())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isSplitSelected = false;
                            }
                        }
                        if (collaboratorTitle != null && collaboratorTitle.getCollaborator_id().equals(titleOrGoods.getCollaborator_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isCollaboratorSelected = false;
                            }
                        }
                        break;
                    case "goods":
                        if (promotionTitle != null && isPromotionSelected && promotionTitle.getPromotion_id().equals(titleOrGoods.getPromotion_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isPromotionSelected = false;
                            }
                        }
                        if (splitTitle != null && isSplitSelected && splitTitle.getSplit_type().equals(titleOrGoods.getSplit_type())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isSplitSelected = false;
                            }
                        }
                        if (collaboratorTitle != null && collaboratorTitle.getCollaborator_id().equals(titleOrGoods.getCollaborator_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isCollaboratorSelected = false;
                            }
                        }
                        break;
                    // Package rows count only toward their promotion header, not toward split or
                    // collaborator groups.
                    case "package_goods":
                        if (promotionTitle != null && isPromotionSelected && promotionTitle.getPromotion_id().equals(titleOrGoods.getPromotion_id())) {
                            //检测子商品是否选中
                            if (!titleOrGoods.is_selected()) {
                                isPromotionSelected = false;
                            }
                        }
                        break;
                    case "goods_split":
                        if (splitTitle == null && titleGoods.getSplit_type().equals(titleOrGoods.getSplit_type())) {
                            splitTitle = titleOrGoods;
                        }
                        break;
                    case "collaborator":
                        if (collaboratorTitle == null && titleGoods.getCollaborator_id().equals(titleOrGoods.getCollaborator_id())) {
                            collaboratorTitle = titleOrGoods;
                        }
                        break;
                }
                // Only a selected promotion row whose type is package sets the id, and a later
                // such row replaces it for the rows after it.
                if (titleOrGoods.is_selected() && titleOrGoods.getTemplate_id().equals("promotion") && titleOrGoods.getPromotion_type().equals("package"))
                    promotionPackage = titleOrGoods.getPromotion_id();
                // equals on a null promotionPackage is false, so a package-buy row is only taken
                // after the selected package promotion.
                if (titleOrGoods.getTemplate_id().equals("promotion_package_buy") && titleOrGoods.getPromotion_id().equals(promotionPackage)) {
                    selectedGoods.add(titleOrGoods);
                    selectedQuantity += NumberUtils.parseDouble(titleOrGoods.getQuantity());
                }
                if (titleOrGoods.getTemplate_id().equals("package_goods") && titleOrGoods.getPromotion_id().equals(promotionPackage)) {
                    packageGoods.add(titleOrGoods);
                }
                // This check is the same as the one in getSelectedGoods, so both methods count the
                // same goods and multi_spec rows.
                if (titleOrGoods.is_selected()
                        && (titleOrGoods.getTemplate_id().equals("goods") || titleOrGoods.getTemplate_id().equals("multi_spec"))) {
                    selectedGoods.add(titleOrGoods);
                    selectedQuantity += NumberUtils.parseDouble(titleOrGoods.getQuantity());
                }
            }
            // The headers are written only after the loop, because a child later in the list can
            // still clear a flag.
            if (multiSpecTitle != null) {
                multiSpecTitle.setIs_selected(isMultiSpecSelected);
            }
            if (promotionTitle != null) {
                promotionTitle.setIs_selected(isPromotionSelected);
            }
            if (splitTitle != null) {
                splitTitle.setIs_selected(isSplitSelected);
            }
            if (collaboratorTitle != null) {
                collaboratorTitle.setIs_selected(isCollaboratorSelected);
            }
        }
        return selectedGoods;
    }

    /**
     * Rebuilds selectedGoods and selectedQuantity from the current flags of all rows. It skips no
     * edit-mode rows and adds no package-buy rows, and packageGoods is left as it is.
     */
    public List<NewCartResult.DataBean.ListBean> getSelectedGoods() {
        selectedQuantity = 0.0;
        selectedGoods.clear();
        for (CartItem item : items) {
            NewCartResult.DataBean.ListBean titleOrGoods = (NewCartResult.DataBean.ListBean) item;
            if (titleOrGoods.is_selected()
                    && (titleOrGoods.getTemplate_id().equals("goods") || titleOrGoods.getTemplate_id().equals("multi_spec"))) {
                selectedGoods.add(titleOrGoods);
                selectedQuantity += NumberUtils.parseDouble(titleOrGoods.getQuantity());
            }
        }
        return selectedGoods;
    }

    /**
     * Collects distinct, non-empty goods ids, first from selectedGoods and then from packageGoods,
     * in order of first appearance. It reflects the last selectGroup or getSelectedGoods call and
     * recomputes nothing itself.
     */
    public List<String> getSelectedGoodsIds() {
        List<String> ids = new ArrayList<>();
        for (NewCartResult.DataBean.ListBean selectedGood : selectedGoods) {
            if (!StringUtils.isEmpty(selectedGood.getGoods_id()) && !ids.contains(selectedGood.getGoods_id())) {
                ids.add(selectedGood.getGoods_id());
            }
        }
        for (NewCartResult.DataBean.ListBean selectedGood : packageGoods) {
            if (!StringUtils.isEmpty(selectedGood.getGoods_id()) && !ids.contains(selectedGood.getGoods_id())) {
                ids.add(selectedGood.getGoods_id());
            }
        }
        return ids;
    }

    /**
     * Holders get the fragment when they are created, so a holder made before this call keeps the
     * earlier value.
     */
    public void setFragment(CartFragment fragment) {
        this.fragment = fragment;
    }


    public enum CartAdapterEnum {
        CART, UNABLE_CART
    }

    /**
     * Chooses the empty layout in getItemViewType; the no-argument constructor keeps CART.
     */
    private CartAdapterEnum cartType = CartAdapterEnum.CART;

    public CartAdapter(CartAdapterEnum type) {
        this.cartType = type;
    }

    public CartAdapter() {

    }

    /**
     * With no rows in the UNABLE_CART mode, the position is ignored and the unavailable-goods
     * empty layout becomes the view type; every other case is left to the base class.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty() && CartAdapterEnum.UNABLE_CART == cartType) {
            return BaseCartAdapter.layoutProvider.getUnableEmptyLayoutRes();
        }
        return super.getItemViewType(position);
    }

    /**
     * Builds the holder from the view type, which is a layout resource id. The lint suppression
     * covers the switch on R.layout ids.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public BaseCartViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        BaseCartViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.item_cart_line_layout:
                viewHolder = new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_line_layout, parent, false));
                break;
            case R.layout.item_cart_promotion_layout:
                viewHolder = new PromotionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_promotion_layout, parent, false));
                break;
            case R.layout.cart_no_goods_layout:
                viewHolder = new EmptyGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_no_goods_layout, parent, false));
                break;
            case R.layout.cart_unable_no_goods_layout:
                viewHolder = new EmptyUnableGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_unable_no_goods_layout, parent, false));
                break;

            case R.layout.item_cart_collaborator_layout:
                viewHolder = new CollaboratorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_collaborator_layout, parent, false));
                break;
            case R.layout.item_cart_goods_layout:
                viewHolder = new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_goods_layout, parent, false));
                // Only goods and multi-spec holders receive the fragment.
                viewHolder.setCartFragment(fragment);
                break;
            case R.layout.item_cart_multi_spec_layout:
                viewHolder = new MultiSpecHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_multi_spec_layout, parent, false));
                viewHolder.setCartFragment(fragment);
                break;
            case R.layout.item_cart_promotion_package_buy_layout:
                viewHolder = new PromotionPackageBuyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_promotion_package_buy_layout, parent, false));
                break;
            case R.layout.item_cart_package_goods_layout:
                viewHolder = new PackageGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_package_goods_layout, parent, false));
                break;
            case R.layout.item_cart_multi_spec_goods_head_layout:
                viewHolder = new MultiSpecGoodsHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_multi_spec_goods_head_layout, parent, false));
                break;
            case R.layout.item_cart_unable_goods_layout:
                viewHolder = new UnableGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_unable_goods_layout, parent, false));
                break;
            case R.layout.item_cart_invalid_goods_head_layout:
                viewHolder = new InvalidGoodsHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_invalid_goods_head_layout, parent, false));
                break;
            case R.layout.item_cart_invalid_goods_layout:
                viewHolder = new InvalidGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_invalid_goods_layout, parent, false));
                break;
            case R.layout.item_cart_self_layout:
                viewHolder = new SelfHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_self_layout, parent, false));
                break;
            case R.layout.item_cart_goods_split_layout:
                viewHolder = new GoodsSplitHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_goods_split_layout, parent, false));
                break;
        }
        // A view type not listed above leaves viewHolder null, and null is returned.
        return viewHolder;
    }

    /**
     * No setup per position is done here.
     */
    @Override
    public void initViewHolder(BaseCartViewHolder holder, int position) {

    }
}
