/*
 * Holds wallet amounts (bean, give_bean, recharge_bean, test_bean, integral) and coupon_nums, all
 * as strings, so any sum or comparison must parse them first. Only bean has a setter; the others
 * keep what was filled in.
 */
package com.lornelia.cloud.bean;

public class WalletInfoBean {
    private String bean;
    private String coupon_nums;
    private String give_bean;
    private String integral;
    private String recharge_bean;
    private String test_bean;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getCoupon_nums() {
        return coupon_nums;
    }

    public String getGive_bean() {
        return give_bean;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRecharge_bean() {
        return recharge_bean;
    }

    public String getTest_bean() {
        return test_bean;
    }
}
