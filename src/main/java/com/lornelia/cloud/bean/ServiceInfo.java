/*
 * Describes one service: its descriptive text, images, codes, a type number, meal options
 * (ServiceMealInfo), game entries (GameLabel), function entries and a pop-up entry. ServiceInfo
 * owns lists of its nested types, and Products reuses ServiceMealInfo for its own info list. Every
 * member stores and returns values as given; only setGame_postfix breaks the void-setter pattern,
 * by returning this. Most values, including times, counts and prices, are kept as Strings, so no
 * parsing or arithmetic happens in this class.
 */
package com.lornelia.cloud.bean;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfo {

    private String available_time;
    private String desc;
    private ExtraConfigureBean extra_configure;
    /**
     * Kept as a String, so any numeric use needs the caller to parse it and to handle null or
     * non-numeric input.
     */
    private String gameAccountTotal;
    /**
     * getGameList returns the stored reference itself, which is null until setGameList is called.
     */
    private List<GameLabel> gameList;
    private String game_postfix;
    /**
     * The same meal type that Products.info uses. setInfo stores the reference it gets, so one
     * list can be shared between a ServiceInfo and a Products.
     */
    private List<ServiceMealInfo> info;
    private String intro;
    /**
     * This field and office_helper_status are Strings rather than booleans. Callers must test them
     * by string comparison and allow for null.
     */
    private String is_account_helper;
    private String name;
    /**
     * A list of image strings, while pic_service_main below is a single string;
     * getPic_service_info returns the stored list itself.
     */
    private List<String> pic_service_info;
    private String pic_service_main;
    private List<ServiceInfoFun> productFunc;
    /**
     * productId, productcode, resid and service_code are four independent String fields; nothing
     * here derives one from another or keeps them in step.
     */
    private String productId;
    private String productcode;
    private String resid;
    private String roll_over;
    private String service_code;
    /**
     * service_type is the one int field at this level. It defaults to 0 when never set, so an
     * unset value and an explicit 0 look the same to callers.
     */
    private int service_type;
    private ServiceInfoAd popUpInfo;
    private String rent_account_tips;
    private String office_helper_status;

    public String getAvailable_time() {
        return available_time;
    }

    public String getDesc() {
        return desc;
    }

    public ExtraConfigureBean getExtra_configure() {
        return extra_configure;
    }

    public String getGameAccountTotal() {
        return gameAccountTotal;
    }

    public List<GameLabel> getGameList() {
        return gameList;
    }

    public String getGame_postfix() {
        return game_postfix;
    }

    public List<ServiceMealInfo> getInfo() {
        return info;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_account_helper() {
        return is_account_helper;
    }

    public String getName() {
        return name;
    }

    public String getOffice_helper_status() {
        return office_helper_status;
    }

    public List<String> getPic_service_info() {
        return pic_service_info;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public ServiceInfoAd getPopUpInfo() {
        return popUpInfo;
    }

    public List<ServiceInfoFun> getProductFunc() {
        return productFunc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getRent_account_tips() {
        return rent_account_tips;
    }

    public String getResid() {
        return resid;
    }

    public String getRoll_over() {
        return roll_over;
    }

    public String getService_code() {
        return service_code;
    }

    public int getService_type() {
        return service_type;
    }

    public void setAvailable_time(String available_time) {
        this.available_time = available_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra_configure(ExtraConfigureBean extra_configure) {
        this.extra_configure = extra_configure;
    }

    public void setGameAccountTotal(String gameAccountTotal) {
        this.gameAccountTotal = gameAccountTotal;
    }

    public void setGameList(List<GameLabel> gameList) {
        this.gameList = gameList;
    }

    /**
     * Returns this, so a chain can start here, e.g. new
     * ServiceInfo().setGame_postfix(p).setDesc(d), though any void setter ends the chain.
     * java.beans.Introspector treats only void setX methods as write methods, so tools built on it
     * see game_postfix as read-only. Gson sets fields directly and is unaffected.
     */
    public ServiceInfo setGame_postfix(String game_postfix) {
        this.game_postfix = game_postfix;
        return this;
    }

    public void setInfo(List<ServiceMealInfo> info) {
        this.info = info;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_account_helper(String is_account_helper) {
        this.is_account_helper = is_account_helper;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice_helper_status(String office_helper_status) {
        this.office_helper_status = office_helper_status;
    }

    public void setPic_service_info(List<String> pic_service_info) {
        this.pic_service_info = pic_service_info;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    public void setPopUpInfo(ServiceInfoAd popUpInfo) {
        this.popUpInfo = popUpInfo;
    }

    public void setProductFunc(List<ServiceInfoFun> productFunc) {
        this.productFunc = productFunc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setRent_account_tips(String rent_account_tips) {
        this.rent_account_tips = rent_account_tips;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setRoll_over(String roll_over) {
        this.roll_over = roll_over;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    /**
     * ServiceInfo's own ExtraConfigureBean, separate from the Products type of the same simple
     * name, and it adds server_background_pic. Its only constructor sets title_color, so
     * server_background_pic stays null until setServer_background_pic is called.
     */
    public static class ExtraConfigureBean {
        private String server_background_pic;
        private String title_color;

        public ExtraConfigureBean(String title_color) {
            this.title_color = title_color;
        }

        public String getServer_background_pic() {
            return server_background_pic;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setServer_background_pic(String server_background_pic) {
            this.server_background_pic = server_background_pic;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }
    }

    /**
     * One game entry with string paths, a window class and title, a process name and marks. Its
     * int fields force_pointer_mode, is_archive and start_mode default to 0. order, status and
     * version are Strings, so a String comparison puts "10" before "9"; numeric order needs
     * parsing first.
     */
    public static class GameLabel {
        private String app_key;
        private int force_pointer_mode;
        private String g_mark;
        private String g_name;
        private String g_path;
        private String g_path_pre;
        private String g_remark;
        private String g_window_class;
        private String g_window_title;
        private String id;
        private int is_archive;
        private String key_id;
        /**
         * Declared as ArrayList rather than List, so setKeyboard_txt accepts only an ArrayList or
         * a subclass. A list from Arrays.asList must be wrapped in new ArrayList<>(...) before it
         * is passed in.
         */
        private ArrayList<String> keyboard_txt;
        private String order;
        private String process_name;
        private String s_mark;
        private int start_mode;
        private String status;
        private String version;

        public String getApp_key() {
            return app_key;
        }

        public int getForce_pointer_mode() {
            return force_pointer_mode;
        }

        public String getG_mark() {
            return g_mark;
        }

        public String getG_name() {
            return g_name;
        }

        public String getG_path() {
            return g_path;
        }

        public String getG_path_pre() {
            return g_path_pre;
        }

        public String getG_remark() {
            return g_remark;
        }

        public String getG_window_class() {
            return g_window_class;
        }

        public String getG_window_title() {
            return g_window_title;
        }

        public String getId() {
            return id;
        }

        public int getIs_archive() {
            return is_archive;
        }

        public String getKey_id() {
            return key_id;
        }

        /**
         * Returns the stored list itself, so adding or removing keyboard entries through it
         * changes this GameLabel.
         */
        public ArrayList<String> getKeyboard_txt() {
            return keyboard_txt;
        }

        public String getOrder() {
            return order;
        }

        public String getProcess_name() {
            return process_name;
        }

        public String getS_mark() {
            return s_mark;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public String getStatus() {
            return status;
        }

        public String getVersion() {
            return version;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public void setForce_pointer_mode(int force_pointer_mode) {
            this.force_pointer_mode = force_pointer_mode;
        }

        public void setG_mark(String g_mark) {
            this.g_mark = g_mark;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public void setG_path(String g_path) {
            this.g_path = g_path;
        }

        public void setG_path_pre(String g_path_pre) {
            this.g_path_pre = g_path_pre;
        }

        public void setG_remark(String g_remark) {
            this.g_remark = g_remark;
        }

        public void setG_window_class(String g_window_class) {
            this.g_window_class = g_window_class;
        }

        public void setG_window_title(String g_window_title) {
            this.g_window_title = g_window_title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_archive(int is_archive) {
            this.is_archive = is_archive;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public void setKeyboard_txt(ArrayList<String> keyboard_txt) {
            this.keyboard_txt = keyboard_txt;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setProcess_name(String process_name) {
            this.process_name = process_name;
        }

        public void setS_mark(String s_mark) {
            this.s_mark = s_mark;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }

    /**
     * One meal option. Prices, credits, counts and rule codes are all Strings, so totals or
     * comparisons need parsing by the caller; as text, "8" compares greater than "12.50".
     */
    public static class ServiceMealInfo {
        private String allot_rule_code;
        private String attr_name;
        /**
         * available_time exists both here and on ServiceInfo as independent Strings; neither one
         * overrides the other in this code.
         */
        private String available_time;
        private String credits;
        private String deduct_mode;
        private String experi_rule;
        private String gid;
        /**
         * Defaults to false. The object is shared by reference wherever its list is held, so
         * setting this flag in one place is seen by every holder of that list.
         */
        private boolean LIsChoosed;//标记是否选中
        private String num;
        private String orprice;
        private String price;
        /**
         * This productId is separate from ServiceInfo.productId, and nothing here fills one from
         * the other.
         */
        private String productId;
        private String product_attr_code;
        private String product_vip;
        private String resource_code;

        public String getAllot_rule_code() {
            return allot_rule_code;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public String getAvailable_time() {
            return available_time;
        }

        public String getCredits() {
            return credits;
        }

        public String getDeduct_mode() {
            return deduct_mode;
        }

        public String getExperi_rule() {
            return experi_rule;
        }

        public String getGid() {
            return gid;
        }

        public String getNum() {
            return num;
        }

        public String getOrprice() {
            return orprice;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getProduct_attr_code() {
            return product_attr_code;
        }

        public String getProduct_vip() {
            return product_vip;
        }

        public String getResource_code() {
            return resource_code;
        }

        public boolean isLIsChoosed() {
            return LIsChoosed;
        }

        public void setAllot_rule_code(String allot_rule_code) {
            this.allot_rule_code = allot_rule_code;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public void setAvailable_time(String available_time) {
            this.available_time = available_time;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public void setDeduct_mode(String deduct_mode) {
            this.deduct_mode = deduct_mode;
        }

        public void setExperi_rule(String experi_rule) {
            this.experi_rule = experi_rule;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setLIsChoosed(boolean LIsChoosed) {
            this.LIsChoosed = LIsChoosed;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOrprice(String orprice) {
            this.orprice = orprice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProduct_attr_code(String product_attr_code) {
            this.product_attr_code = product_attr_code;
        }

        public void setProduct_vip(String product_vip) {
            this.product_vip = product_vip;
        }

        public void setResource_code(String resource_code) {
            this.resource_code = resource_code;
        }

    }


}
