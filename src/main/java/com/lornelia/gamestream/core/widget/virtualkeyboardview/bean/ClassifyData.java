/*
 * A server keyboard category holding an id and a name. It reports TYPE_CLASSIFY so panel lists
 * treat it as a category, and it is Serializable so it can travel in Bundles and Intents.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/**
 * A keyboard category of the server.
 */
public class ClassifyData implements IVKeyboardListBean, Serializable {
    private int cate_id;
    private String cate_name;

    public ClassifyData() {
    }

    public ClassifyData(int cateId, String cateName) {
        this.cate_id = cateId;
        this.cate_name = cateName;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    @Override
    public int getType() {
        return TYPE_CLASSIFY;
    }
}
