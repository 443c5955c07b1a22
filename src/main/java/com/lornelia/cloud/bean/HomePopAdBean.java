/*
 * Holds two BannerBean entries; only second has a setter, so first can be read here but not
 * replaced.
 */
package com.lornelia.cloud.bean;

public class HomePopAdBean {
    private BannerBean first;
    private BannerBean second;

    public BannerBean getFirst() {
        return first;
    }

    public BannerBean getSecond() {
        return second;
    }

    public void setSecond(BannerBean second) {
        this.second = second;
    }
}
