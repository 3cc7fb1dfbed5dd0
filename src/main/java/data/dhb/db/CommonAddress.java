package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Offline customer address row (table common_address).
 */
public class CommonAddress extends SugarRecord {

    @Column(name = "client_id")
    private String client_id;
}
