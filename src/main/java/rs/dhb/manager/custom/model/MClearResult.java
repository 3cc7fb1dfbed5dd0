/*
 * Reads the settlement options as name-value pairs under data.clearing; either level is null if
 * the reply leaves it out.
 */
package rs.dhb.manager.custom.model;

import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;

/**
 * 结算方式选项
 */
public class MClearResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MNameValue> clearing;

        public List<MNameValue> getClearing() {
            return clearing;
        }
    }
}
