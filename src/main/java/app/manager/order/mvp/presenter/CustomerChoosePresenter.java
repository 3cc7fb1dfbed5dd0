/*
 * Pages through locally stored clients that match a keyword and grows one shared list with each
 * page. Each loadCustomers call uses the current list size as its offset, so loads must follow one
 * another rather than overlap. reset swaps in a fresh list, so the next load starts at offset zero
 * and any page still in flight for the old list is dropped.
 */
package app.manager.order.mvp.presenter;

import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.SilentObserver;

import java.util.ArrayList;
import java.util.List;

import data.dhb.db.BaseClient;
import rs.dhb.manager.order.activity.MCustomChooseActivity;

/**
 * 选客户：从离线同步的客户表按关键字分页读取（每页 20 个），累加到同一个列表交给界面
 */
public class CustomerChoosePresenter {

    private static final int PAGE_SIZE = 20;

    private final BaseView view;
    private List<BaseClient> clients = new ArrayList<>();

    public CustomerChoosePresenter(BaseView view) {
        this.view = view;
    }

    /** 读下一页 */
    public void loadCustomers(String keyword) {
        final List<BaseClient> target = clients;
        // The limit string is offset,count: with 40 clients already loaded it is "40,20".
        DbRxHelper.loadClients(keyword, target.size() + "," + PAGE_SIZE)
                .subscribe(new SilentObserver<List<BaseClient>>() {
                    @Override
                    public void onNext(List<BaseClient> page) {
                        // A page that arrives after reset belongs to the old keyword and is
                        // ignored.
                        if (target != clients) {
                            return;
                        }
                        target.addAll(page);
                        ((MCustomChooseActivity) view).setAllLoaded(page.size() < PAGE_SIZE);
                        ((MCustomChooseActivity) view).showEmptyState(target.isEmpty());
                        view.onMessage(0, target);
                        view.onResult(0, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onResult(0, null);
                    }
                });
    }

    /** 换了关键字：从第一页重新读 */
    public void reset() {
        clients = new ArrayList<>();
    }
}
