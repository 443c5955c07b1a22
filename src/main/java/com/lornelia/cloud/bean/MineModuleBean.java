/*
 * Holds one module's name and its list of MineFeatureBean entries; neither field has a setter, so
 * only reflection can fill them.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class MineModuleBean {
    private String module_name;
    private List<MineFeatureBean> feat_list;

    public String getModule_name() {
        return module_name;
    }

    public List<MineFeatureBean> getFeat_list() {
        return feat_list;
    }
}
