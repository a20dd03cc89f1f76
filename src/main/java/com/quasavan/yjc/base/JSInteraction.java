/*
 * Declares one abstract callback that receives a data string from an H5 page.
 */
package com.quasavan.yjc.base;

public abstract class JSInteraction {

    /**
     * H5事件页面交互
     */
    public abstract void userClick(String data);
}
