// Stand-in for the Qiniu upload SDK (com.qiniu.android): per-upload options; the stand-in uses the
// progress handler only.
package com.qiniu.android.storage;

import java.util.Map;

public class UploadOptions {

    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, Object cancellationSignal) {
        this.progressHandler = progressHandler;
    }
}
