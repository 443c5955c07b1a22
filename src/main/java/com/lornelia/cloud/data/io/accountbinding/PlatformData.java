/*
 * Carries one platform string that can be set; the class has no getter for it.
 */
package com.lornelia.cloud.data.io.accountbinding;

public class PlatformData {
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
