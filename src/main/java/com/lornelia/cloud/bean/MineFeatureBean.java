package com.lornelia.cloud.bean;

public class MineFeatureBean {
    private String click_type;
    private String feat_name;
    private String feat_num;
    private String jump_link;
    private String moduleName;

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
