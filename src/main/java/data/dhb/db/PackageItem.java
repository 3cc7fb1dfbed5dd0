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
    private String package_id;
    private double package_price;
    private double number;
    private String packages;
    private int kind;
    private double acount;

    public void setAccountId(String accountId) {
        this.account_id = accountId;
    }

    public void setComboId(String comboId) {
        this.combo_id = comboId;
    }

    public void setPackageId(String packageId) {
        this.package_id = packageId;
    }

    public void setPackagePrice(double packagePrice) {
        this.package_price = packagePrice;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setAcount(double acount) {
        this.acount = acount;
    }
}
