/*
 * One background choice for the keyboard editor: a name, which can change later, and an image url
 * that only the two-argument constructor sets.
 */
package com.lornelia.cloud.app.vkeyboard.bean;

public class VkeyboardBgBean {
    private String img_url;
    private String name;

    public VkeyboardBgBean() {
    }

    public VkeyboardBgBean(String name, String img_url) {
        this.name = name;
        this.img_url = img_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
