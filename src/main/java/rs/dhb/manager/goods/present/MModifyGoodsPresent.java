/*
 * Routes the goods-detail screen's load and save requests through MModifyModel and turns their
 * results into calls on MModifyGoodsView. Both requests share one callback, which tells them apart
 * only by the action number passed back: 1026 carries JSON detail data to show, and 1028 only
 * signals a finished modify.
 */
package rs.dhb.manager.goods.present;

import android.support.v4.app.Fragment;

import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyModel;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.view.MModifyGoodsView;

public class MModifyGoodsPresent {
    private MModifyGoodsView modifyGoodsView;
    private MModifyModel model;

    public MModifyGoodsPresent(MModifyGoodsView modifyGoodsView) {
        this.modifyGoodsView = modifyGoodsView;
        this.model = new MModifyModel();
    }

    public void loadData(Fragment context, String goods_id) {
        model.loadData(context, goods_id, callBack);
    }

    public void modify(Fragment fragment, MModifyGoodsDetail detail) {
        model.modifyData(fragment, detail, callBack);
    }

    /**
     * Failure callbacks are not forwarded, so the view gets no call when either request fails.
     */
    private NetworkCallback callBack = new NetworkCallback() {
        @Override
        public void networkSuccess(int action, Object object) {
            switch (action) {
                case 1028:
                    modifyGoodsView.modifySuccess();
                    break;
                case 1026:
                    // Data reaches the view only when the JSON parses and has a data part;
                    // otherwise the response is dropped with no view call.
                    MModifyResult result = (MModifyResult) JsonUtils.fromJson(object.toString(), MModifyResult.class);
                    if (result != null && result.getData() != null) {
                        modifyGoodsView.showData(result.getData());
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int action, Object object) {

        }
    };

    public void showLoding() {
        this.modifyGoodsView.showLoding();
    }
}
