/*
 * Request lifecycle hooks: a boolean-returning start hook and a completion hook.
 */
package com.quasavan.yjc.listener;

public interface ICallback {

    boolean onReqStart();

    void onReqDone();
}
