/*
 * Receives callbacks from the WeChat open SDK and turns a login-authorization response into a
 * token request. Both onCreate and onNewIntent pass the incoming intent to the application's
 * shared API object, which calls back onReq or onResp on this activity. A successful response's
 * code goes to WxPresenter, with this activity as the AsyncCallback. Error responses show a toast
 * and close the activity.
 */
package com.quasavan.yjc.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quasavan.commonlib.base.BaseActivity;
import com.quasavan.yjc.CargoApp;
import com.quasavan.yjc.R;
import com.quasavan.yjc.listener.AsyncCallback;
import com.quasavan.yjc.presenter.WxPresenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, AsyncCallback {
    public static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Static so other classes can read the latest response and code without an instance; onResp
     * overwrites them on each call.
     */
    public static BaseResp resp = null;
    public static String code;

    private WxPresenter wxPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        wxPresenter = new WxPresenter(this);
        initProgress();

        final CargoApp myApp = ((CargoApp) getApplication());
        // handleIntent returns false when the intent is not an SDK callback, and the activity then
        // finishes instead of staying open.
        boolean handleIntent = myApp.wxApi().handleIntent(getIntent(), this);
        Log.d(TAG, "onCreate: " + handleIntent);
        if (!handleIntent) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // launch intent.
        this.setIntent(intent);
        final CargoApp myApp = ((CargoApp) getApplication());
        myApp.wxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq: ");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            resp = baseResp;
            // Each response is treated as an authorization result; the cast requires a
            // SendAuth.Resp.
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
            code = sendAuthResp.code;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    toastShort(getString(R.string.wx_auth_denied));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    toastShort(getString(R.string.wx_send_failed));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    toastShort(getString(R.string.wx_cancel));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    toastShort(getString(R.string.wx_banned));
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The progress indicator is shown before the token request starts.
                    showProgress();
                    wxPresenter.reqToken(code, this);
                    break;
                // Any other error code shows no toast and leaves the activity open.
                default:
                    break;
            }
        }else{
            // A null response is reported the same way as a send failure.
            toastShort(getString(R.string.wx_send_failed));
            finish();
        }
    }

    @Override
    public void onSuc(String des) {

    }

    @Override
    public void onFailed(String des) {

    }

    @Override
    public boolean onReqStart() {
        return false;
    }

    @Override
    public void onReqDone() {

    }
}
