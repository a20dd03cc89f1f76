/*
 * Robolectric tests for the WeChat pay and sign-in paths. Pay starts with a "webxinpay" call from
 * the page carrying the JSON in pay. Responses come back through WXPayEntryActivity or
 * WXEntryActivity, each started with an intent built by fromWeChat. Each test then checks what
 * followed: the broadcasts sent, the latest toast, whether the entry activity finished, and the
 * last string the main screen sent to the page.
 */
package com.quasavan.yjc.wxapi

import android.content.Intent
import android.os.Bundle
import com.quasavan.yjc.CargoApp
import com.quasavan.yjc.R
import com.quasavan.yjc.Wait
import com.quasavan.yjc.main.MainScreen.js
import com.quasavan.yjc.main.MainScreen.open
import com.quasavan.yjc.main.MainScreen.sent
import com.quasavan.yjc.main.MainScreen.toast
import com.quasavan.yjc.util.Constant
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.tencent.mm.opensdk.channel.a.a as WxMessage

@RunWith(RobolectricTestRunner::class)
class WxTest {
    private val app = RuntimeEnvironment.getApplication() as CargoApp
    private val pay = "{\"appId\":\"wx5f1e\",\"partnerId\":\"1900\",\"prepayId\":\"wx20\",\"packageValue\":\"Sign=WXPay\"," +
        "\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"sign\":\"S1\"}"

    /** The intent WeChat starts the entry activities with: the response plus WeChat's signed message extras. */
    private fun fromWeChat(resp: BaseResp): Intent {
        // The appid in this URI is the same one the pay request carries.
        val content = "weixin://sendresp?appid=wx5f1e"
        return Intent().putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxMessage.a(content, Build.SDK_INT, "com.tencent.mm"))
    }

    /**
     * setup() takes the activity through create, start and resume, so by the time it is returned
     * the entry activity has already handled its intent.
     */
    private fun <T : android.app.Activity> start(c: Class<T>, i: Intent) = Robolectric.buildActivity(c, i).setup().get()

    @Test fun webxinpayRegistersAppWithWeChat() {
        js(open().get(), "webxinpay", pay)
        // A single webxinpay call must both send the app-registration broadcast for the pay
        // request's appid and show the not-installed toast checked below.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER" &&
                it.getStringExtra("_mmessage_content") == "weixin://registerapp?appid=wx5f1e"
        })
        assertEquals(app.getString(R.string.wx_not_installed), toast())
    }

    @Test fun paySuccessReachesPageOtherCodesDoNot() {
        val main = open().get()
        js(main, "webxinpay", pay)
        // The page's last received string is kept so that the cancelled response below can be
        // shown to send nothing new.
        val before = sent(main)
        val failed = start(WXPayEntryActivity::class.java, fromWeChat(PayResp().apply { errCode = ErrCode.ERR_USER_CANCEL }))
        // A response other than ERR_OK ends the pay entry activity without reaching the page.
        assertTrue(failed.isFinishing)
        assertEquals(before, sent(main))
        start(WXPayEntryActivity::class.java, fromWeChat(PayResp().apply { errCode = ErrCode.ERR_OK }))
        // Only the ERR_OK response calls window.payCall on the page that started the payment.
        assertEquals("javascript:window.payCall('支付成功')", sent(main))
    }

    @Test fun signInResponseIsHandledPerCode() {
        // The app id is registered before any sign-in response is delivered.
        app.initWechatPay(Constant.APP_ID)
        // Every failure code has its own toast, and every failure closes the entry activity.
        mapOf(ErrCode.ERR_AUTH_DENIED to R.string.wx_auth_denied, ErrCode.ERR_SENT_FAILED to R.string.wx_send_failed,
            ErrCode.ERR_USER_CANCEL to R.string.wx_cancel, ErrCode.ERR_BAN to R.string.wx_banned).forEach { (code, text) ->
            val a = start(WXEntryActivity::class.java, fromWeChat(SendAuth.Resp().apply { errCode = code }))
            assertEquals(app.getString(text), toast())
            assertTrue(a.isFinishing)
        }
        val ok = start(WXEntryActivity::class.java, fromWeChat(SendAuth.Resp().apply { errCode = ErrCode.ERR_OK; code = "c0de" }))
        // A successful sign-in keeps the activity open and stores the returned code in
        // WXEntryActivity.code.
        assertFalse(ok.isFinishing)
        assertEquals("c0de", WXEntryActivity.code)
        val progress = ShadowDialog.getLatestDialog()
        // The latest dialog is the progress shown after success; the test waits until it is no
        // longer showing before going on.
        Wait.until { !progress.isShowing }
        // An intent without a WeChat response or message extras makes the entry activity finish at
        // once.
        assertTrue(start(WXEntryActivity::class.java, Intent()).isFinishing)
    }
}
