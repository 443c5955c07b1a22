/*
 * Builds every web page address by appending a path to the wap host with no separator added, so
 * the host value has to supply the trailing slash. Several names are aliases holding the same
 * string. The class also holds mutable static flags that are shared across the whole process.
 */
package com.lornelia.cloud.util;

/**
 * The app's web pages (on the wap host) and its process-wide flags.
 */
public final class AppConstants {

    private AppConstants() {
    }

    private static final String WAP = ServerUrls.ZK_WAP_URL;

    public static final String VIP_URL = WAP + "vip";
    public static final String VIP_CENTER_URL = WAP + "vip/center";
    public static final String CHARGE_URL = WAP + "recharge";
    /**
     * This and the next two fields are the same address as CHARGE_URL under other names.
     */
    public static final String RECHARGE_URL = CHARGE_URL;
    public static final String rechargeUrl = CHARGE_URL;
    public static final String rechargeUrlAlias = CHARGE_URL;
    public static final String rechargeRestructionUrl = WAP + "recharge/new";
    public static final String rechargeRecordUrl = WAP + "recharge/record";
    public static final String CLOUD_BEAN_RECHARGE_URL = WAP + "recharge/bean";
    public static final String CRYSTAL_RECHARGE_URL = WAP + "recharge/crystal";
    /**
     * An alias of CRYSTAL_RECHARGE_URL.
     */
    public static final String crystalRechargeUrl = CRYSTAL_RECHARGE_URL;
    public static final String CONSUMPTION_RECORD_URL = WAP + "consumption/record";
    public static final String COUPON_URL = WAP + "coupon";
    /**
     * An alias of COUPON_URL.
     */
    public static final String couponUrl = COUPON_URL;
    public static final String INTEGRAL_URL = WAP + "integral";
    public static final String gradeCreditsUrl = WAP + "grade/credits";
    public static final String REDEEM_CODE_URL = WAP + "redeem";
    public static final String exchangeUrl = WAP + "exchange";
    public static final String exchangeGiftUrl = WAP + "exchange/gift";
    public static final String exchangeLogsUrl = WAP + "exchange/logs";
    public static final String TEENAGER_MODE_URL = WAP + "youth";
    public static final String YOUTH_MODEL_CHANGE_URL = WAP + "youth/change";
    /**
     * An alias of YOUTH_MODEL_CHANGE_URL.
     */
    public static final String youthModelChangeUrl = YOUTH_MODEL_CHANGE_URL;
    public static final String identityCardUrl = WAP + "identity";
    public static final String activityShareUrl = WAP + "activity/share";
    public static final String accountCancelRuleUrl = WAP + "account/cancel/rule";
    public static final String preSellPayUrlAlt = WAP + "presell/pay";
    public static final String privacyPolicyUrl = WAP + "privacy";
    public static final String serviceClauseUrl = WAP + "clause";
    public static final String supportUrl = WAP + "support";

    /** Values the third-party cloud game SDK is set up with. */
    public static final String emptyString = "";
    public static final String sdkChannelCode = "";
    public static final String topOneName = "";
    public static final String eventCode71 = "71";

    /**
     * These fields are plain static fields with no synchronization or volatile. They start at 0
     * and false and keep whatever value code last wrote until the process ends.
     */
    public static int lastSelectedIndex;
    public static boolean isOptionOne;
    public static boolean isOptionFour;
    public static boolean connectAfterLogin;
    public static boolean gameLaunched;
    public static boolean vipChecked;
}
