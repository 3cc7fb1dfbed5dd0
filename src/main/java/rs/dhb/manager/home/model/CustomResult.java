package rs.dhb.manager.home.model;

import java.util.List;

/**
 * 客户列表：当前页的客户和总数
 */
public class CustomResult {

    private CustomData data;

    public CustomData getData() {
        return data;
    }

    public static class CustomData {
        private List<Custom> list;
        /**
         * The total is kept as text, so callers must parse it before comparing it with the size of
         * the list.
         */
        private String count;

        public List<Custom> getList() {
            return list;
        }

        public String getCount() {
            return count;
        }
    }

    public static class Custom {
        private String base_client_id;
        private String client_id;
        private String client_name;
        private String contact;
        private String mobile;
        private String type_name;
        private String status;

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

        public String getStatus() {
            return status;
        }

        /**
         * status is the only field with a setter, so it is the one value a caller can change on a
         * row after parsing without fetching the list again.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
