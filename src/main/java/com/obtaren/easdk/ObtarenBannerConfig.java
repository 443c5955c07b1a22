package com.obtaren.easdk;

/**
 * Where a banner is asked for: BannerManager.loadBanner shows the banner whose locationId is this.
 */
public class ObtarenBannerConfig {
    private String locationID;

    public ObtarenBannerConfig(String locationID) {
        this.locationID = locationID;
    }

    public String getLocationID() {
        return locationID;
    }
}
