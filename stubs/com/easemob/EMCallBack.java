// Stand-in for the Easemob 2.x chat SDK (com.easemob): the outcome of an operation such as sending a message.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
