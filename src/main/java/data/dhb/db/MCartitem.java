package data.dhb.db;

import com.orm.SugarRecord;

/**
 * Valet-order cart line kept offline (table m_cartitem).
 */
public class MCartitem extends SugarRecord {
}
