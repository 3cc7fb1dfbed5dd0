package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Goods line of a combo package in the cart (table package_item).
 */
public class PackageItem extends SugarRecord {

    @Column(name = "account_id")
    private String account_id;
    @Column(name = "combo_id")
    private String combo_id;
}
