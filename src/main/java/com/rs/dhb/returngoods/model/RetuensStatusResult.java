/*
 * Parsed return-order flow: data.returns_flow holds the steps in response order, each read through
 * getters.
 */
package com.rs.dhb.returngoods.model;

import java.util.List;

/**
 * 退货单流程 (DingHuo/returnsStatus)：每一步的名称与完成时间，未到的步骤时间为空
 */
public class RetuensStatusResult {

    private RetuensStatusData data;

    public RetuensStatusData getData() {
        return data;
    }

    public static class RetuensStatusData {
        private List<RetuensStatusFlow> returns_flow;

        public List<RetuensStatusFlow> getReturns_flow() {
            return returns_flow;
        }
    }

    public static class RetuensStatusFlow {
        private String name;
        private String create_date;
        /** 当前进行到的一步 */
        private boolean doing;

        public String getName() {
            return name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public boolean isDoing() {
            return doing;
        }

        /**
         * doing is the only field with a setter, so the current step can be marked after parsing;
         * it stays false until it is set or parsed as true.
         */
        public void setDoing(boolean doing) {
            this.doing = doing;
        }
    }
}
