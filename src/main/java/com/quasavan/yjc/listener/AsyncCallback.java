/*
 * Adds string-carrying success and failure outcomes to ICallback's request hooks.
 */
package com.quasavan.yjc.listener;

public interface AsyncCallback extends ICallback{

    void onSuc(String data);

    void onFailed(String msg);
}
