/*
 * Models a product entry whose identity is its product code. equals and hashCode both look only at
 * productcode, so two Products with different names, flags or meal lists but the same code count
 * as the same object in sets and maps. Around that identity it stores display strings, a few int
 * and boolean flags, a list of ServiceInfo.ServiceMealInfo meals and a Products.ExtraConfigureBean
 * carrying a title colour.
 */
package com.lornelia.cloud.bean;

import android.support.annotation.Nullable;

import com.lornelia.cloud.util.StringUtils;

import java.util.List;

//产品
public class Products {

    private int LCType;
    private boolean LIsChecked;//  是否选中
    private int LUse;
    private String name;//   产品名称
    private String productcode;//  产品code
    private String service_code;
    private String pic_service_main;
    private String pic_service_list;// 服务列表图片
    private String intro;//产品介绍
    private String list_tag; //云游服务列表标签
    private String productid;// 产品id
    private int LCid;
    /**
     * The setter keeps the list reference it is given. Passing ServiceInfo's own info list here
     * makes both objects share one list, including its LIsChoosed flags.
     */
    private List<ServiceInfo.ServiceMealInfo> info;
    /**
     * This is Products.ExtraConfigureBean, not ServiceInfo.ExtraConfigureBean; the two types are
     * unrelated and cannot be assigned to each other.
     */
    private ExtraConfigureBean extra_configure;
    private boolean inQueue;
    private boolean showOvernight;

    @Override
    public boolean equals(@Nullable Object obj) {
        // The instanceof test returns false for null and for any object that is not a Products
        // before the cast runs, so the cast cannot throw.
        if (!(obj instanceof Products)) {
            return false;
        }
        return StringUtils.equals(productcode, ((Products) obj).getProductcode());
    }

    @Override
    public int hashCode() {
        // Reads only productcode, the same field equals compares, and a null code hashes to 0. A
        // Products kept as a HashMap key or in a HashSet must not get a new code through
        // setProductcode while stored, or lookups will no longer find it.
        return productcode == null ? 0 : productcode.hashCode();
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public List<ServiceInfo.ServiceMealInfo> getInfo() {
        return info;
    }


    public String getIntro() {
        return intro;
    }

    public int getLCType() {
        return LCType;
    }

    public int getLCid() {
        return LCid;
    }

    public int getLUse() {
        return LUse;
    }

    public String getList_tag() {
        return list_tag;
    }

    public String getName() {
        return name;
    }

    public String getPic_service_list() {
        return pic_service_list;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getProductid() {
        return productid;
    }

    public String getService_code() {
        return service_code;
    }

    public boolean isInQueue() {
        return inQueue;
    }

    public boolean isLIsChecked() {
        return LIsChecked;
    }

    public boolean isShowOvernight() {
        return showOvernight;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    public void setInQueue(boolean inQueue) {
        this.inQueue = inQueue;
    }

    public void setInfo(List<ServiceInfo.ServiceMealInfo> info) {
        this.info = info;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLCType(int LCType) {
        this.LCType = LCType;
    }

    public void setLCid(int LCid) {
        this.LCid = LCid;
    }

    public void setLIsChecked(boolean LIsChecked) {
        this.LIsChecked = LIsChecked;
    }

    public void setLUse(int LUse) {
        this.LUse = LUse;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic_service_list(String pic_service_list) {
        this.pic_service_list = pic_service_list;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setShowOvernight(boolean showOvernight) {
        this.showOvernight = showOvernight;
    }

    /**
     * Has only a constructor that takes title_color, and no no-argument constructor.
     */
    public static class ExtraConfigureBean {
        private String title_color;

        public ExtraConfigureBean(String title_color) {
            this.title_color = title_color;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }
    }
}
