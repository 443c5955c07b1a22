/*
 * Describes one feature entry with a click type, a name, a count held as a string, a jump link and
 * a module name. It also holds an icon image, rule, type and tag image. All fields are strings,
 * and only moduleName has a setter.
 */
package com.lornelia.cloud.bean;

public class MineFeatureBean {
    private String click_type;
    private String feat_name;
    /**
     * Held as a String, so numeric use needs parsing that copes with null or non-numeric text.
     */
    private String feat_num;
    private String jump_link;
    /**
     * Named in camelCase, unlike the snake_case fields around it, and it is the only field here
     * that can be set after creation.
     */
    private String moduleName;
    private String icon_image;
    private String icon_rule;
    private String icon_type;
    private String icon_tag_image;

    public String getIcon_image() {
        return icon_image;
    }

    public String getIcon_rule() {
        return icon_rule;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public String getIcon_tag_image() {
        return icon_tag_image;
    }

    public String getClick_type() {
        return click_type;
    }

    public String getFeat_name() {
        return feat_name;
    }

    public String getFeat_num() {
        return feat_num;
    }

    public String getJump_link() {
        return jump_link;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
