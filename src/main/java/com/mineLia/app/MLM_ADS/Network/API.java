/*
 * Holds the app's endpoint strings and the operator choices shared across screens. Relative
 * endpoint names are joined onto a base address by callers, while the OPERATOR_* addresses are
 * built from OPERATOR_URL when the class initializes. The selected* pairs are mutable statics, so
 * a value written by one screen is what every later reader sees until the process ends.
 */
package com.mineLia.app.MLM_ADS.Network;

public class API {
    public static final String OPERATOR_URL = "http://operators.example/api/v1/";
    /**
     * Each operator category below repeats this name and ID pair with the same starting values,
     * "no" and "0", which stay until code assigns a choice.
     */
    public static String selectedOperator = "no";
    public static String selectedOperatorID = "0";
    public static String selectedDataCardOperator = "no";
    public static String selectedDataCardID = "0";

    public static String selectedTelephoneOperator = "no";
    public static String selectedTelephoneOperatorID = "0";

    public static String selectedPostpaidOperator = "no";
    public static String selectedPostpaidID = "0";

    public static String selectedElectricityOperator = "no";
    public static String selectedElectricityID = "0";

    public static String selectedGasOperator = "no";
    public static String selectedGasID = "0";

    public static String selectedDTHOperator = "no";
    public static String selectedDTHId = "0";

    /**
     * BTC_RATE followed by END_POINT_BTC_RATE spells out exactly BTC_RATE1, so the same query can
     * be used either joined or as one complete string.
     */
    public static final String BTC_RATE = "https://min-api.cryptocompare.com/data/";
    public static final String BTC_RATE1 = "https://min-api.cryptocompare.com/data/pricemulti?fsyms=BTC&tsyms=USD,EUR,GBP,CNY";
    public static final String END_POINT_BTC_RATE = "pricemulti?fsyms=BTC&tsyms=USD,EUR,GBP,CNY";

    public static String BITCOIN_CURRENCY = "https://blockchain.info/tobtc?currency=INR&value=1";
    public static final String BASE_URL = "http://portal.example/api/user/";

    public static String RECHARGE_API_URL = "https://topup.example/api/v2/recharge?";
    /**
     * The operator list paths differ only in the value of type, and each already carries its
     * query, so it needs nothing appended.
     */
    public static final String MOBILE_OPERATOR = "getoperator1?type=mobile";
    public static final String DATACARD_OPERATOR = "getoperator1?type=datacard";
    public static final String DTH_OPERATOR = "getoperator1?type=DTH";
    public static final String TELEPHONE_OPERATOR = "getoperator1?type=telephone";
    public static final String POSTPAID_OPERATOR = "getoperator1?type=postpaid";
    public static final String ELECTRICITY_OPERATOR = "getoperator1?type=electricity";
    public static final String GAS_OPERATOR = "getoperator1?type=gas";
    public static String OPERATOR_MOBILE = OPERATOR_URL + MOBILE_OPERATOR;
    public static String OPERATOR_DATACARD = OPERATOR_URL + DATACARD_OPERATOR;
    public static String OPERATOR_DTH = OPERATOR_URL + DTH_OPERATOR;

    public static String OPERATOR_TELEPHONE = OPERATOR_URL + TELEPHONE_OPERATOR;
    public static String OPERATOR_POSTPAID= OPERATOR_URL + POSTPAID_OPERATOR;
    public static String OPERATOR_ELECTRICITY= OPERATOR_URL + ELECTRICITY_OPERATOR;
    public static String OPERATOR_GAS= OPERATOR_URL + GAS_OPERATOR;

    /**
     * Names ending in '?' take a query string appended straight after them, such as DASHBOARD +
     * "key=value" giving "dashboard?key=value"; the rest end at the path.
     */
    public static final String LOGIN = "Login";
    public static final String SIGN_UP = "SignIn";
    public static final String GET_COUNTRY = "GetCountry?";
    public static final String SEND_OTP = "SendOtp?";
    public static final String FORGOT_PASSWORD = "forgotPassword";
    public static final String GET_COMPANY = "GetCompany";
    public static final String DASHBOARD = "dashboard?";
    public static final String RECHARGE = "recharge?";
    public static final String RECHARGE_REPORT = "RechargeReport?";
    public static final String GET_MENU_POST = "GetMenuPost?";
    public static final String CHANGE_PASSWORD = "changePassword?";
    public static final String HINDI_NEWS = "GetHnNews";
    public static final String ENGLISH_NEWS = "GetEnNews";
    public static final String DELETE_CLASSIFIED_POST = "deleteClassifiedPost?";
    public static final String ADD_CLASSIFIED_POST = "AddClassifiedPost";
    public static final String GET_CLASSIFIED_POST = "getUserAds?";
    public static final String UPDATE_POST_CLICK = "UpdatePostClick?";
    public static final String GET_HOME_SLIDER = "GetHomeSlider";
    public static final String WALLET_AMOUNT = "walletAmount?";
    public static final String GET_LATEST_ADS = "GetLetestAds";
    public static final String GET_VIDEO_ADS = "GetVideoAds";
    public static final String MLM_ADS = "GetMlmAds";
    public static final String VERIFICATION_OTP_SEND = "GetVerification";
    public static final String MINI_SLIDER = "GetMiniSlider";
    public static final String GET_BREAKING_NEWS = "GetBreakingNews";
    public static final String GET_HEADERS = "GetHeaders";
    public static final String GET_MLM_CLASSIFIED = "GetMlmClassified";
}
