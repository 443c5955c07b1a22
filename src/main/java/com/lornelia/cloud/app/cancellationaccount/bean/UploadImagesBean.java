/*
 * Holds a list of uploaded images, each a ListBean carrying one image URL string; the list can be
 * replaced through setList, while img_url has only a getter.
 */
package com.lornelia.cloud.app.cancellationaccount.bean;

import java.util.List;

public class UploadImagesBean {
    private List<UploadImagesBean.ListBean> list;

    public List<UploadImagesBean.ListBean> getList() {
        return list;
    }

    public void setList(List<UploadImagesBean.ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
