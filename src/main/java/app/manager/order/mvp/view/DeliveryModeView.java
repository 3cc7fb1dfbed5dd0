/*
 * Receives either the delivery mode list or the failure value from DeliveryModePresenter.
 */
package app.manager.order.mvp.view;

import com.rs.dhb.shoppingcar.model.DistributionMode;

import java.util.ArrayList;

/**
 * 配送方式列表的页面
 */
public interface DeliveryModeView {
    void onDeliveryModesLoaded(ArrayList<DistributionMode.DistributionItemMode> modes);

    void onLoadFailed(Object msg);
}
