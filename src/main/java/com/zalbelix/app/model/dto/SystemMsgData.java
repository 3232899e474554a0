/*
 * Holder for a list of SystemMsg entries, null until set; this class does not implement
 * Serializable.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.SystemMsg;

import java.util.List;

public class SystemMsgData {

    private List<SystemMsg> messageList;

    public List<SystemMsg> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<SystemMsg> messageList) {
        this.messageList = messageList;
    }
}
