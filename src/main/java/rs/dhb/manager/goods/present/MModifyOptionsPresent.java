/*
 * Routes load and save requests for options through MModifyOptionsModel and passes their results
 * to MModifyOptionsView, in the same way as the goods-detail presenter. loadData sends both
 * goods_id and attr_id to the model. One shared callback dispatches by action number: it sends
 * parsed option data to the view on 1027 and a success notice on 1028.
 */
package rs.dhb.manager.goods.present;

import android.support.v4.app.Fragment;

import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyOptionsModel;
import rs.dhb.manager.goods.model.MModifyOptionsResult;
import rs.dhb.manager.goods.view.MModifyOptionsView;

public class MModifyOptionsPresent {
    private MModifyOptionsView optionsView;
    private MModifyOptionsModel model;

    public MModifyOptionsPresent(MModifyOptionsView optionsView) {
        this.optionsView = optionsView;
        model = new MModifyOptionsModel();
    }

    public void loadData(Fragment context, String goods_id, String attr_id) {
        model.loadData(context, goods_id, attr_id, callBack);
    }

    public void modify(Fragment fragment, MModifyGoodsDetail detail) {
        model.modifyData(fragment, detail, callBack);
    }

    private NetworkCallback callBack = new NetworkCallback() {
        @Override
        public void networkSuccess(int action, Object object) {
            switch (action) {
                case 1027:
                    // A null parse result or a missing data part skips showData, so no view call
                    // happens for that response.
                    MModifyOptionsResult result = (MModifyOptionsResult) JsonUtils.fromJson(object.toString(), MModifyOptionsResult.class);
                    if (result != null && result.getData() != null) {
                        optionsView.showData(result.getData());
                    }
                    break;
                case 1028:
                    optionsView.modifySuccess();
                    break;
            }
        }

        // Failures for both actions are ignored here and never reach the view.
        @Override
        public void networkFailure(int action, Object object) {

        }
    };

    public void showLoding() {
        this.optionsView.showLoding();
    }
}
