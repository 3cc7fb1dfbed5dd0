/*
 * A Sugar record for one customer that is read-only from Java. All nine columns are text under
 * names pinned by @Column; seven have getters, while phone and pinyin have none.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Offline customer row (table base_client).
 */
public class BaseClient extends SugarRecord {

    @Column(name = "base_client_id")
    private String base_client_id;
    @Column(name = "client_id")
    private String client_id;
    @Column(name = "client_name")
    private String client_name;
    /**
     * type_id and type_name are stored side by side, so the type name can be read without another
     * lookup.
     */
    @Column(name = "type_id")
    private String type_id;
    @Column(name = "contact")
    private String contact;
    @Column(name = "phone")
    private String phone;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "pinyin")
    private String pinyin;
    @Column(name = "type_name")
    private String type_name;

    public String getBase_client_id() {
        return base_client_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_id() {
        return type_id;
    }
}
