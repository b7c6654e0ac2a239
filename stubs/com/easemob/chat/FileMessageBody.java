// Stand-in for the Easemob 2.x chat SDK (com.easemob.chat): a message body carried by a file, kept on
// this device (local path, "" for a received one) and on the server (URL, once sent or received).
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {

    String localUrl = "";
    String remoteUrl = "";

    FileMessageBody(File file) {
        if (file != null) localUrl = file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
