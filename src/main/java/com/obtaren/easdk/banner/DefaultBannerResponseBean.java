package com.obtaren.easdk.banner;

import com.obtaren.easdk.bean.BaseHttpResponseBean;
import com.obtaren.easdk.db.TableDefaultBannerBean;

import java.util.List;

/**
 * The default banner list the server gives.
 */
public class DefaultBannerResponseBean extends BaseHttpResponseBean {
    private List<TableDefaultBannerBean> data;

    public List<TableDefaultBannerBean> getData() {
        return data;
    }

    public void setData(List<TableDefaultBannerBean> data) {
        this.data = data;
    }
}
