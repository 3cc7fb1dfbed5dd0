/*
 * A Sugar record with public fields and no @Column, so Sugar names each column after its field.
 * The prices are doubles, while number and unit are text.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/**
 * Valet-order cart line kept offline (table m_cartitem).
 */
public class MCartitem extends SugarRecord {

    public String priceId;
    public String wholePrice;
    /** 改价后的基本 / 中 / 大单位价格，0 为未改价 */
    public double modifyPrice;
    public double modifyMiddlePrice;
    public double modifyBigPrice;
    public String number;
    public String unit;
}
