/*
 * Carries one gender string, with both a getter and a setter.
 */
package com.lornelia.cloud.bean;

public class ModifySexBean {
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
