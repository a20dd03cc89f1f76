/*
 * Turns a WeChat OAuth authorization code into the user's profile JSON and delivers it to an
 * AsyncCallback on the main thread. reqToken runs an Rx chain on a new thread. The token response
 * yields either an access token and openid directly or, for short expiries, a refresh token that
 * is exchanged first. The user-info request is then executed synchronously inside the same map
 * step. The activity and the callback are both held weakly, so a result is dropped if either has
 * been collected.
 */
package com.quasavan.yjc.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavan.commonlib.base.BaseActivity;
import com.quasavan.yjc.R;
import com.quasavan.yjc.http.WxService;
import com.quasavan.yjc.listener.AsyncCallback;
import com.quasavan.yjc.util.Constant;
import com.quasavan.yjc.util.RetrofitUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class WxPresenter {

    private final String secret = "YOUR_WX_APP_SECRET";
    private final String url = "https://api.weixin.qq.com/sns/";

    /**
     * Weak, so a pending network chain does not keep a finished activity alive; callbacks bail out
     * once it is gone.
     */
    private final WeakReference<BaseActivity> actReference;
    private final WxService wxService;

    public WxPresenter(BaseActivity activity){
        actReference = new WeakReference<>(activity);

        // The trailing slash on url lets the relative paths in WxService append under sns/.
        wxService = RetrofitUtil.newRetrofit(url).create(WxService.class);

    }

    public void reqToken(String code, AsyncCallback asyncCallback){
        // The caller must keep its own strong reference to the callback, or it may be collected
        // and the result silently dropped.
        final WeakReference<AsyncCallback> reference = new WeakReference<>(asyncCallback);

        Map<String,String> map = new HashMap<>();
        map.put("appid", Constant.Companion.getAPP_ID());
        map.put("secret",secret);
        map.put("code",code);
        map.put("grant_type","authorization_code");

        // subscribeOn a new thread is what allows the blocking execute() calls inside map to run
        // off the main thread.
        wxService.getAccToken(map)
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .map(new Function<JsonObject, String>() {

                    @Override
                    public String apply(JsonObject jsonObject) throws Exception {

                        String accToken = "",refToken = "",openId = "";
                        // Without expires_in, every token stays empty and the chain ends with a
                        // null result.
                        if (jsonObject!=null && jsonObject.has("expires_in")){
                            long expTime = jsonObject.get("expires_in").getAsLong();
                            // Example: expires_in 7200 takes the refresh path, while 7201 reads
                            // access_token and openid straight from this response.
                            if (expTime<=7200){
                                if (jsonObject.has("refresh_token")){
                                    refToken = jsonObject.get("refresh_token").getAsString();
                                }
                            }else{
                                if (jsonObject.has("access_token")){
                                    accToken = jsonObject.get("access_token").getAsString();
                                }
                                if (jsonObject.has("openid")){
                                    openId = jsonObject.get("openid").getAsString();
                                }
                            }
                        }
                        // Refresh values overwrite whatever the first response gave; an
                        // IOException here abandons the request by returning null.
                        if (!TextUtils.isEmpty(refToken)){
                            Call<JsonObject> refCall = wxService.refreshAccToken(refreshToken(refToken));
                            try {
                                Response<JsonObject> ref =  refCall.execute();
                                JsonObject refBody = ref.body();
                                if (refBody!=null){
                                    if (refBody.has("access_token")){
                                        accToken = refBody.get("access_token").getAsString();
                                    }
                                    if (refBody.has("refresh_token")){
                                        refToken = refBody.get("refresh_token").getAsString();
                                    }
                                    if (refBody.has("openid")){
                                        openId = refBody.get("openid").getAsString();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // In RxJava 2 a null from map is turned into an error, so this and
                                // the later null returns reach onError, not onNext.
                                return null;
                            }
                        }
                        // The user-info call needs both values; if either is still empty, no
                        // request is made.
                        if (!TextUtils.isEmpty(accToken) && !TextUtils.isEmpty(openId)){//开始获取用户详情
                            Call<JsonObject> uiCall = wxService.getUserInfo(getUserInfo(accToken,openId));
                            try {
                                Response<JsonObject> userResp = uiCall.execute();
                                JsonObject userBody = userResp.body();
                                if (userBody!=null){
                                    // The profile is passed on as raw JSON text for the callback
                                    // to parse.
                                    return userBody.toString();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // If the activity is gone, neither the progress dialog nor the callback is
                        // touched.
                        BaseActivity activity = actReference.get();
                        if (activity == null) return;
                        activity.cancelProgress();
                        if (reference.get()!=null){
                            reference.get().onSuc(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity activity = actReference.get();
                        if (activity == null) return;
                        activity.cancelProgress();
                        if (reference.get()!=null){
                            // The underlying exception is discarded; the callback only receives a
                            // localized generic failure message.
                            reference.get().onFailed(activity.getString(R.string.wx_send_failed));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parameters for the refresh_token endpoint; the grant_type must be refresh_token to match
     * that endpoint.
     */
    public Map<String ,String> refreshToken(String token){
        Map<String,String> map = new HashMap<>();
        map.put("appid",Constant.Companion.getAPP_ID());
        map.put("refresh_token",token);
        map.put("grant_type","refresh_token");

        return map;
    }

    /**
     * Parameters for the userinfo endpoint, requesting Simplified Chinese text fields via lang.
     */
    public Map<String ,String> getUserInfo(String token,String openID){
        Map<String,String> map = new HashMap<>();
        map.put("access_token",token);
        map.put("openid",openID);
        map.put("lang","zh_CN");

        return map;
    }
}
