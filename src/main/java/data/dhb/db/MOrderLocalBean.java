/*
 * A Sugar record for one saved order. uuid, account_id and status have pinned column names, while
 * markUuid takes Sugar's default name from the field.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Valet order saved offline until it is synced (table m_order_local_bean).
 */
public class MOrderLocalBean extends SugarRecord {

    @Column(name = "uuid")
    private String uuid;
    @Column(name = "account_id")
    private String account_id;
    private String markUuid;
    /** 同步状态，同步后为“已同步” */
    @Column(name = "status")
    private String status;

    public String getMarkUuid() {
        return markUuid;
    }
}
