/*
 * A Sugar record that ties an address_id to a client_id; only address_id has a getter.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Offline customer address row (table common_address).
 */
public class CommonAddress extends SugarRecord {

    @Column(name = "client_id")
    private String client_id;
    @Column(name = "address_id")
    private String address_id;

    public String getAddress_id() {
        return address_id;
    }
}
