/*
 * The reply nests data, then a msgSystem list, then items with an id and a title. Any level is
 * null when not filled, so callers check each one before use.
 */
package com.rs.dhb.message.model;

import java.util.List;

/**
 * 系统公告列表（MsgManager/msgSystemList）
 */
public class MessageDetailResult {

    private MessageData data;

    public MessageData getData() {
        return data;
    }

    public static class MessageData {
        private List<MessageDetails> msgSystem;

        public List<MessageDetails> getMsgSystem() {
            return msgSystem;
        }
    }

    public static class MessageDetails {
        private String sys_notice_id;
        private String document_title;

        public String getSys_notice_id() {
            return sys_notice_id;
        }

        public String getDocument_title() {
            return document_title;
        }
    }
}
