package com.lornelia.cloud.bean;

import java.util.List;

public class MineModuleBean {
    private List<MineFeatureBean> feat_list;

    public List<MineFeatureBean> getFeat_list() {
        return feat_list;
    }
}
