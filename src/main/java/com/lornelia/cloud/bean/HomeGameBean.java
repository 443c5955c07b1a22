/*
 * Describes one game entry for a home list and implements Android's Parcelable so it can be
 * carried in a Parcel. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order with matching write and read calls, and Android rebuilds instances through the
 * CREATOR field. The nested RecommendedAnchor follows the same pattern and is written inside its
 * parent with writeValue. Nullable numbers use Integer with writeValue and readValue, and plain
 * ints use writeInt and readInt.
 */
package com.lornelia.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class HomeGameBean implements Parcelable {
    private int attention;
    private int click_type;
    private int default_order;
    private String desc;
    private int is_often;
    private int is_order;
    private int is_share;
    private int is_show_superscript;
    private String jump_link;
    private int liveCount;
    private String product_code;
    private String product_info_icon;
    /**
     * Integer instead of int, so a missing id stays null; writeValue and readValue carry that null
     * through a Parcel, which writeInt could not do.
     */
    private Integer product_info_id;
    private String product_main_image;
    private String product_name;
    private RecommendedAnchor recommended_anchor;
    /**
     * Nullable like product_info_id. RecommendedAnchor has its own int room_id, and the two are
     * not linked.
     */
    private Integer room_id;
    private String room_name;
    private int room_type;
    private String share_desc;
    private String share_icon;
    private String share_title;
    private String superscript_bg_color;
    private String superscript_text;
    /**
     * Parcelled with writeValue, so after a round trip the instance holds a new list object with
     * the same strings, not the instance that was written.
     */
    private List<String> tags;
    private int user_order;

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getClick_type() {
        return click_type;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public int getDefault_order() {
        return default_order;
    }

    public void setDefault_order(int default_order) {
        this.default_order = default_order;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the same field as getIs_often(), so both names read one value and setIs_often
     * changes both.
     */
    public int is_often() {
        return is_often;
    }

    public int getIs_often() {
        return is_often;
    }

    public void setIs_often(int is_often) {
        this.is_often = is_often;
    }

    /**
     * Returns the same field as getIs_order().
     */
    public int is_order() {
        return is_order;
    }

    public int getIs_order() {
        return is_order;
    }

    public void setIs_order(int is_order) {
        this.is_order = is_order;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    /**
     * Returns the same field as getIs_show_superscript().
     */
    public int is_show_superscript() {
        return is_show_superscript;
    }

    public int getIs_show_superscript() {
        return is_show_superscript;
    }

    public void setIs_show_superscript(int is_show_superscript) {
        this.is_show_superscript = is_show_superscript;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_info_icon() {
        return product_info_icon;
    }

    public void setProduct_info_icon(String product_info_icon) {
        this.product_info_icon = product_info_icon;
    }

    public Integer getProduct_info_id() {
        return product_info_id;
    }

    public void setProduct_info_id(Integer product_info_id) {
        this.product_info_id = product_info_id;
    }

    public String getProduct_main_image() {
        return product_main_image;
    }

    public void setProduct_main_image(String product_main_image) {
        this.product_main_image = product_main_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public RecommendedAnchor getRecommended_anchor() {
        return recommended_anchor;
    }

    public void setRecommended_anchor(RecommendedAnchor recommended_anchor) {
        this.recommended_anchor = recommended_anchor;
    }

    public Integer getRoom_id() {
        return room_id;
    }

    public void setRoom_id(Integer room_id) {
        this.room_id = room_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getSuperscript_bg_color() {
        return superscript_bg_color;
    }

    public void setSuperscript_bg_color(String superscript_bg_color) {
        this.superscript_bg_color = superscript_bg_color;
    }

    public String getSuperscript_text() {
        return superscript_text;
    }

    public void setSuperscript_text(String superscript_text) {
        this.superscript_text = superscript_text;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getUser_order() {
        return user_order;
    }

    public void setUser_order(int user_order) {
        this.user_order = user_order;
    }

    /**
     * Leaves every int at 0 and every reference null. Because the class declares the Parcel
     * constructor, Java supplies no implicit no-arg one, so this one must be written out.
     */
    public HomeGameBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel stores no
     * field names. If writeToParcel wrote desc before click_type, this constructor would read the
     * start of the desc string as click_type's int and misalign every value after it.
     */
    protected HomeGameBean(Parcel in) {
        attention = in.readInt();
        click_type = in.readInt();
        default_order = in.readInt();
        desc = in.readString();
        is_often = in.readInt();
        is_order = in.readInt();
        is_share = in.readInt();
        is_show_superscript = in.readInt();
        jump_link = in.readString();
        liveCount = in.readInt();
        product_code = in.readString();
        product_info_icon = in.readString();
        // readValue returns the boxed Integer, or null when null was written. The class loader
        // lets Parcel locate the classes of values it restores.
        product_info_id = (Integer) in.readValue(HomeGameBean.class.getClassLoader());
        product_main_image = in.readString();
        product_name = in.readString();
        // Parcel uses the class loader to find RecommendedAnchor's CREATOR and rebuild it; a null
        // anchor reads back as null.
        recommended_anchor = (RecommendedAnchor) in.readValue(HomeGameBean.class.getClassLoader());
        room_id = (Integer) in.readValue(HomeGameBean.class.getClassLoader());
        room_name = in.readString();
        room_type = in.readInt();
        share_desc = in.readString();
        share_icon = in.readString();
        share_title = in.readString();
        superscript_bg_color = in.readString();
        superscript_text = in.readString();
        // Comes back as a list read from the Parcel, with the strings in the order they were
        // written.
        tags = (List<String>) in.readValue(HomeGameBean.class.getClassLoader());
        user_order = in.readInt();
    }

    /**
     * Writes each field in declaration order and does not use flags. writeString accepts null, and
     * writeValue puts a type marker before each value so readValue can restore the Integer,
     * Parcelable and List fields, including null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attention);
        dest.writeInt(click_type);
        dest.writeInt(default_order);
        dest.writeString(desc);
        dest.writeInt(is_often);
        dest.writeInt(is_order);
        dest.writeInt(is_share);
        dest.writeInt(is_show_superscript);
        dest.writeString(jump_link);
        dest.writeInt(liveCount);
        dest.writeString(product_code);
        dest.writeString(product_info_icon);
        dest.writeValue(product_info_id);
        dest.writeString(product_main_image);
        dest.writeString(product_name);
        dest.writeValue(recommended_anchor);
        dest.writeValue(room_id);
        dest.writeString(room_name);
        dest.writeInt(room_type);
        dest.writeString(share_desc);
        dest.writeString(share_icon);
        dest.writeString(share_title);
        dest.writeString(superscript_bg_color);
        dest.writeString(superscript_text);
        dest.writeValue(tags);
        dest.writeInt(user_order);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to unparcel the class. createFromParcel hands
     * off to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<HomeGameBean> CREATOR = new Creator<HomeGameBean>() {
        @Override
        public HomeGameBean createFromParcel(Parcel in) {
            return new HomeGameBean(in);
        }

        @Override
        public HomeGameBean[] newArray(int size) {
            return new HomeGameBean[size];
        }
    };

    /**
     * Holds a cover string and an int room_id, parcelled in that order; its own CREATOR lets the
     * parent's readValue rebuild it.
     */
    public static class RecommendedAnchor implements Parcelable {
        private String cover;
        private int room_id;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public RecommendedAnchor() {
        }

        /**
         * Must read cover and then room_id, the same order writeToParcel writes them.
         */
        protected RecommendedAnchor(Parcel in) {
            cover = in.readString();
            room_id = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cover);
            dest.writeInt(room_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required for the parent's readValue to recreate this nested object from the Parcel.
         */
        public static final Creator<RecommendedAnchor> CREATOR = new Creator<RecommendedAnchor>() {
            @Override
            public RecommendedAnchor createFromParcel(Parcel in) {
                return new RecommendedAnchor(in);
            }

            @Override
            public RecommendedAnchor[] newArray(int size) {
                return new RecommendedAnchor[size];
            }
        };
    }
}
