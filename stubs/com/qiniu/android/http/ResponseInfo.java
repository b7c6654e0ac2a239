// Stand-in for the Qiniu upload SDK (com.qiniu.android): the outcome of one upload.
package com.qiniu.android.http;

public class ResponseInfo {

    /** the HTTP status, or -1 when the server could not be reached */
    public final int statusCode;
    /** null when the upload succeeded */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
