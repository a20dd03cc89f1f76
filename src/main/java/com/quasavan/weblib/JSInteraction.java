/*
 * Declares two abstract callbacks for H5 page events and page-jump requests.
 */
package com.quasavan.weblib;

public abstract class JSInteraction {

    /**
     * H5事件页面交互
     */
    public abstract void userClick(String code, String data);

    /**
     * H5页面跳转交互
     */
    public abstract void userClick(String action, String parma, String type);
}
