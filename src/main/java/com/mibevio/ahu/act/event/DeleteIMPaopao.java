/*
 * Message carrying one message id, which is read back through getMsgId.
 */
package com.mibevio.ahu.act.event;

public class DeleteIMPaopao {
    private String msgId;

    public DeleteIMPaopao(String msgId, int position) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
