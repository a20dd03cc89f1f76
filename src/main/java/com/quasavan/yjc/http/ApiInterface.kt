/*
 * Declares the Retrofit endpoints for login, SMS codes, registration, roles and version checks.
 * Each method returns an RxJava Observable, and the request is sent only when it is subscribed to.
 * Paths starting with "/" resolve against the host root of the base URL.
 */
package com.quasavan.yjc.http

import com.quasavan.yjc.bean.RegisterReq
import com.quasavan.yjc.bean.resp.LoginResp
import com.quasavan.yjc.bean.resp.RegisterBean
import com.quasavan.yjc.bean.resp.RoleResp
import com.quasavan.yjc.bean.resp.SmsCodeResp
import com.quasavan.yjc.bean.resp.VersionResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiInterface {

    /**
     * The app id travels as the _appid header, and the map is the request body, encoded by the
     * configured converter.
     */
    @POST("/systemset/user/loginb2b")
    fun login(@Body map: Map<String, String>, @Header("_appid") appid: String): Observable<LoginResp>

    @GET("/systemset/user/sendcodemessage")
    fun getSmsCode(@Query("phone") phone: String): Observable<SmsCodeResp>

    @POST("/systemset/user/register_v2")
    fun register(@Body reg: RegisterReq): Observable<RegisterBean>


    @GET("/systemset/user/getroles")
    fun getRoles(): Observable<RoleResp>

    /**
     * The map entries go as form fields, reqTime goes in the query string, and the app id goes in
     * a header.
     */
    @FormUrlEncoded
    @POST("/systemset/getlatestversoin")
    fun checkUpdate(
        @Header("_appid") appid: String,
        @Query("reqTime") time: String,
        @FieldMap map: Map<String, String>
    ): Observable<VersionResp>
}
