/*
 * Declares the Retrofit endpoints for WeChat's sns OAuth flow and one app recharge-result call.
 * The token exchange returns an Observable so that a caller can chain off it. The refresh and
 * user-info calls return plain Calls, which a caller can execute synchronously inside that chain.
 */
package com.quasavan.yjc.http;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface WxService {

    //https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
    @GET("oauth2/access_token?")
    Observable<JsonObject> getAccToken(@QueryMap Map<String,String> params);

    //https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
    @GET("userinfo?")
    Call<JsonObject> getUserInfo(@QueryMap Map<String,String> params);

    //https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN
    @GET("oauth2/refresh_token?")
    Call<JsonObject> refreshAccToken(@QueryMap Map<String,String> params);

    /**
     * 充值完成.
     * @param orderNo   订单号.
     */
    @GET("/api/App/RechargeComplate/{orderNo}")
    Call<String> payResult(@Path("orderNo") String orderNo, @Header("_code") String token);

}
