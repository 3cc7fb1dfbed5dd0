/*
 * Reads the staff options as name-value pairs under data.staff; either level is null if the reply
 * leaves it out.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;

/**
 * 业务员选项
 */
public class MStaffResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MNameValue> staff;

        public List<MNameValue> getStaff() {
            return staff;
        }
    }
}
