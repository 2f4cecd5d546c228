/*
 * Extends the JPush SDK's JCommonService without overriding anything, so it inherits all behavior.
 */
package com.sydario.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
