/*
 * Reads the customer type options as name-value pairs under data.type; either level is null if the
 * reply leaves it out.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;

/**
 * 客户类型选项
 */
public class MCustomResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MNameValue> type;

        public List<MNameValue> getType() {
            return type;
        }
    }
}
