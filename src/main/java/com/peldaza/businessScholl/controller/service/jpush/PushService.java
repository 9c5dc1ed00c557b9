/*
 * Subclass of JPush's JCommonService that adds no behaviour; its constructor only calls super.
 */
package com.peldaza.businessScholl.controller.service.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
    public PushService() {
        super();
    }
}
