/*
 * Empty subclass of JPush's JCommonService; all behaviour comes from the base class.
 */
package com.quasavan.yjc.service;

import cn.jpush.android.service.JCommonService;

public class JPService extends JCommonService {
}
