/*
 * Holds an order copied for "order again": the customer and the lines from the earlier order. The
 * lines use the cart's MCartOfflineOptionsModel type, so they come in the same shape as offline
 * cart lines.
 */
package rs.dhb.manager.order.model;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 再来一单（SynManager/synorderCopy）：原订单的客户与商品规格行
 */
public class MSubmitReturnModel {

    private SubmitData data;

    public SubmitData getData() {
        return data;
    }

    public static class SubmitData {
        /**
         * client_id tells which customer the copied cart belongs to, and it can differ from the
         * customer currently chosen.
         */
        private String client_id;
        private List<MCartOfflineOptionsModel> list;

        public String getClient_id() {
            return client_id;
        }

        public List<MCartOfflineOptionsModel> getList() {
            return list;
        }
    }
}
