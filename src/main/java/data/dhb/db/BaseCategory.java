/*
 * A Sugar record with three text columns, pinned by @Column, and no accessors of its own.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Offline goods category row (table base_category).
 */
public class BaseCategory extends SugarRecord {

    @Column(name = "parent_id")
    private String parent_id;
    @Column(name = "order_num")
    private String order_num;
    @Column(name = "category_num")
    private String category_num;
}
