package com.lornelia.cloud.app.thirdpartycloudgame.loadingprogress;

/**
 * One step's tip under the loading progress.
 */
public class LoadingTipsBean {

    private final String tip;

    public LoadingTipsBean(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}
