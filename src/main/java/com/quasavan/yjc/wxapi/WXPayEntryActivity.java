/*
 * Receives WeChat SDK callbacks through the app's shared IWXAPI. Each delivery hands its intent to
 * handleIntent, which calls back onReq or onResp. Pay responses are reposted as an EventBean on
 * the default EventBus, carrying the error code, the error text and the whole response.
 */
package com.quasavan.yjc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quasavan.yjc.CargoApp;
import com.quasavan.yjc.bean.EventBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands pay responses to this activity; they reach MainActivity as an EventBean on EventBus.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CargoApp) getApplication()).wxApi().handleIntent(getIntent(), this);
        // Finishes right after dispatching, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        ((CargoApp) getApplication()).wxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are forwarded; other response types are dropped.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventBean<>(baseResp.errCode, EventBean.EventType.WX_PAY_RESP, baseResp.errStr, baseResp));
        }
    }
}
