package com.obtaren.easdk.banner;

import com.obtaren.easdk.bean.BaseHttpResponseBean;
import com.obtaren.easdk.db.TableBannerBean;

import java.util.List;

/**
 * The banner list the server gives.
 */
public class BannerResponseBean extends BaseHttpResponseBean {
    private List<TableBannerBean> data;

    public List<TableBannerBean> getData() {
        return data;
    }

    public void setData(List<TableBannerBean> data) {
        this.data = data;
    }
}
