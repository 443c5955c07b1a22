package com.obtaren.easdk.db;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;
import com.obtaren.easdk.banner.BannerResourceBean;

import java.util.List;

/**
 * A banner shown at locationId: its style (1 to 5), content (JSON: text, color), resource (JSON:
 * pictures, videos) and clickEvent. Bitmap and resourceBean are filled when it is loaded.
 */
public class TableDefaultBannerBean {
    private String id;
    private String locationId;
    private int style;
    private String content;
    private String resource;
    private String clickEvent;
    private List<Bitmap> bitmap;
    private BannerResourceBean resourceBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    @JSONField(serialize = false, deserialize = false)
    public List<Bitmap> getBitmap() {
        return bitmap;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setBitmap(List<Bitmap> bitmap) {
        this.bitmap = bitmap;
    }

    @JSONField(serialize = false, deserialize = false)
    public BannerResourceBean getResourceBean() {
        return resourceBean;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setResourceBean(BannerResourceBean resourceBean) {
        this.resourceBean = resourceBean;
    }
}
