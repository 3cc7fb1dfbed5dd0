/*
 * A Sugar record of three text columns with pinned names and no accessors, so its values are
 * reached through Sugar queries.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Remark saved for a valet-order cart (table m_cart_mark).
 */
public class MCartMark extends SugarRecord {

    @Column(name = "mark_id")
    private String mark_id;
    @Column(name = "account_id")
    private String account_id;
    @Column(name = "uuid")
    private String uuid;
}
