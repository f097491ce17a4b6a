/*
 * Declares the remote endpoints the app calls through Retrofit, each method turning its arguments
 * into an HTTP request and the reply into one of the Model classes or a raw Gson JsonObject. Paths
 * are relative to the base URL of the Retrofit instance that creates this interface. Three
 * methods, signUp, postImageClassified and deleteClassifiedPost, return Call objects that send
 * nothing until execute or enqueue is called. The rest return RxJava Observables, which send the
 * request when subscribed and again on each new subscription. @Query arguments travel in the URL
 * query string even on POST, while the @Body methods carry a RequestBody the caller builds.
 */
package com.mineLia.app.MLM_ADS.Interface;

import com.google.gson.JsonObject;
import com.mineLia.app.MLM_ADS.Model.CheckStatusModel;
import com.mineLia.app.MLM_ADS.Model.CompayModel;
import com.mineLia.app.MLM_ADS.Model.CountryModel;
import com.mineLia.app.MLM_ADS.Model.CryptoModel;
import com.mineLia.app.MLM_ADS.Model.HindiModel;
import com.mineLia.app.MLM_ADS.Model.HomeModel;
import com.mineLia.app.MLM_ADS.Model.LoginModel;
import com.mineLia.app.MLM_ADS.Model.MLMAdsModel;
import com.mineLia.app.MLM_ADS.Model.MLMClassifiedModel;
import com.mineLia.app.MLM_ADS.Model.MenuModel;
import com.mineLia.app.MLM_ADS.Model.OperatorModel;
import com.mineLia.app.MLM_ADS.Model.PostClassifiedModel;
import com.mineLia.app.MLM_ADS.Model.PostImageModel;
import com.mineLia.app.MLM_ADS.Model.RechargeReportModel;
import com.mineLia.app.MLM_ADS.Model.WalletModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestInterface {

    /**
     * Sends both values as query parameters on a POST with no body. Query names go out exactly as
     * written, so the capital M in "Mobile" differs from the lowercase "mobile" used by other
     * endpoints.
     */
    @POST("Login")
    public Observable<LoginModel> login(@Query("Mobile") String Mobile, @Query("pass")String pass);

    /**
     * The header only labels the body as JSON; the caller must serialize the JSON into the
     * RequestBody itself.
     */
    @Headers("Content-Type: application/json")
    @POST("SignIn")
    public Call<CheckStatusModel> signUp(@Body RequestBody body);

    @POST("getUserAds?")
    public Observable<PostClassifiedModel> getClassifiedPost(@Query("mobile") String mobile, @Query("uid") String uid);


    @Headers("Content-Type: application/json")
    @POST("AddClassifiedPost")
    public Call<PostImageModel> postImageClassified(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("deleteClassifiedPost?")
    public Call<CheckStatusModel> deleteClassifiedPost(@Body RequestBody body);


    /**
     * Returns the raw JsonObject with no model, so callers read its keys by name.
     */
    @POST("CheckDevice")
    public Observable<JsonObject> checkDevice(@Query("imei")String imei, @Query("srno")String srno);

    @POST("GetCompany")
    public Observable<CompayModel> getCompany();

    @POST("dashboard?")
    public Observable<HomeModel> getDashboard();

    /**
     * The English variant below shares this reply type; index is passed through as an int query
     * value.
     */
    @POST("GetHnNews")
    public Observable<HindiModel> getHindiNews(@Query("index") int index);

    @POST("GetEnNews")
    public Observable<HindiModel> getEnglishNews(@Query("index") int index);


    @POST("GetMenuPost?")
    public Observable<MenuModel> getMenuAds(@Query("index")int index, @Query("menuID")int menuID);


    @POST("GetCountry?")
    public Observable<CountryModel> getCountry();

    /**
     * Old and new passwords travel as query values, and the reply is the bare status and message
     * of CheckStatusModel.
     */
    @POST("changePassword?")
    public Observable<CheckStatusModel> changePassword(@Query("uid") String uid, @Query("mobile") String mobile, @Query("oldpassword") String oldpassword, @Query("newpassword") String newpassword);

    @POST("GetMlmClassified")
    public Observable<MLMClassifiedModel> getMlmClassifiedPost();

    @POST("GetVideoAds")
    public Observable<MLMClassifiedModel> getMlmVideoAds();


    @POST("GetLetestAds")
    public Observable<MLMAdsModel> getMlmAds();

    @POST("GetVerification")
    public Observable<LoginModel> getVerification(@Query("otp") String otp, @Query("mobile") String mobile, @Query("email") String email);

    /**
     * This method and the next request the same fixed URL. This one maps the reply onto
     * CryptoModel, whose BTC rates have one field per tsyms currency; the next leaves the raw
     * tree. Changing tsyms means changing CryptoCurrencyRateModel to match.
     */
    @GET("pricemulti?fsyms=BTC&tsyms=USD,EUR,GBP,CNY")
    public Observable<CryptoModel> getCurrencyRate();

    @GET("pricemulti?fsyms=BTC&tsyms=USD,EUR,GBP,CNY")
    public Observable<JsonObject> getCurrencyRateJsonObject();


    @POST("walletAmount?")
    public Observable<WalletModel> walletAmount(@Query("mobile") String mobile, @Query("uid") String uid);


    /**
     * All seven values are Strings; Retrofit drops any query parameter whose value is null.
     */
    @POST("recharge?")
    public Observable<CheckStatusModel> recharge(@Query("uid") String uid, @Query("number") String number, @Query("provider_id") String provider_id, @Query("amount") String amount, @Query("client_id") String client_id, @Query("trackid") String trackid, @Query("opname") String opname);

    /**
     * The seven operator lookups differ only in their fixed type value and all parse into
     * OperatorModel.
     */
    @GET("getoperator1?type=mobile")
    public Observable<OperatorModel> getMobileOperator();

    @GET("getoperator1?type=DTH")
    public Observable<OperatorModel> getDTHOperator();

    @GET("getoperator1?type=datacard")
    public Observable<OperatorModel> getDataCardOperator();

    @GET("getoperator1?type=postpaid")
    public Observable<OperatorModel> getPostpaidOperator();

    @GET("getoperator1?type=electricity")
    public Observable<OperatorModel> getElectricityOperator();

    @GET("getoperator1?type=telephone")
    public Observable<OperatorModel> getTelephoneOperator();

    @GET("getoperator1?type=gas")
    public Observable<OperatorModel> getGasOperator();


    @POST("RechargeReport?")
    public Observable<RechargeReportModel> rechargeReport(@Query("mobile") String mobile, @Query("uid") String uid);


}
