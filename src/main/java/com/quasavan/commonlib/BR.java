/*
 * Declares one integer constant, _all, with the value zero.
 */
package com.quasavan.commonlib;

public class BR {
    public static final int _all = 0;
}
