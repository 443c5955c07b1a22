/*
 * Carries one birth_city string; it has a getter but no setter.
 */
package com.lornelia.cloud.bean;

public class ModifyCityBean {
    private String birth_city;

    public String getBirth_city() {
        return birth_city;
    }
}
