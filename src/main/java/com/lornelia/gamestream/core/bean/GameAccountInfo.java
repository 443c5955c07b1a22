/*
 * Carries one game's launch settings and a user's saved account, and can pass between Android
 * components as a Parcelable. Objects come from the no-argument constructor plus setters, from the
 * two positional constructors, or from a parcel through CREATOR. writeToParcel and the Parcel
 * constructor move the same 23 values in the same order, with the nested Extra travelling as its
 * own Parcelable. The getters and setters are plain field access.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏账号信息：游戏本身的配置（启动路径、窗口、键盘）和用户保存的账号
 */
public class GameAccountInfo implements Parcelable, INoProguard {
    /**
     * The fields from gcode through app_key are the ones the 15-argument constructor sets;
     * keyboard_txt and game_postfixt come from the 17-argument one.
     */
    private int gcode;
    private String s_mark;
    private String gamename;
    private String g_path;
    private String g_path_pre;
    private String g_window_title;
    private String g_window_class;
    private String process_name;
    private String updateversion;
    private String keyboard;
    /**
     * Sent through a parcel as one byte, 1 for true and 0 for false.
     */
    private boolean offical;
    private int force_pointer_mode;
    private int startmode;
    private int is_archives;
    private String app_key;
    private String keyboard_txt;
    private String game_postfixt;
    /**
     * From here to extra, no constructor takes a value, so these stay null, 0 or false until a
     * setter, reflection or a parcel fills them.
     */
    private String gaccount;
    private String gpasswd;
    private String imgicon;
    private int is_region;
    /**
     * Parcelled as a byte, like offical.
     */
    private boolean platform;
    /**
     * May be null; writeParcelable then writes a null marker and readParcelable gives null back.
     */
    private Extra extra;

    /**
     * Leaves every field at its default; reflection-based filling or the setters supply the
     * values.
     */
    public GameAccountInfo() {
    }

    /**
     * Positional: force_pointer_mode, startmode and is_archives are adjacent ints, and most of the
     * rest are Strings, so a swapped argument compiles without error.
     */
    public GameAccountInfo(int gcode, String s_mark, String gamename, String g_path, String g_path_pre, String g_window_title, String g_window_class, String process_name, String updateversion, String keyboard, boolean offical, int force_pointer_mode, int startmode, int is_archives, String app_key) {
        this.gcode = gcode;
        this.s_mark = s_mark;
        this.gamename = gamename;
        this.g_path = g_path;
        this.g_path_pre = g_path_pre;
        this.g_window_title = g_window_title;
        this.g_window_class = g_window_class;
        this.process_name = process_name;
        this.updateversion = updateversion;
        this.keyboard = keyboard;
        this.offical = offical;
        this.force_pointer_mode = force_pointer_mode;
        this.startmode = startmode;
        this.is_archives = is_archives;
        this.app_key = app_key;
    }

    public GameAccountInfo(int gcode, String s_mark, String gamename, String g_path, String g_path_pre, String g_window_title, String g_window_class, String process_name, String updateversion, String keyboard, boolean offical, int force_pointer_mode, int startmode, int is_archives, String app_key, String keyboard_txt, String game_postfixt) {
        // Delegates the first fifteen values to the shorter constructor, then sets keyboard_txt
        // and game_postfixt.
        this(gcode, s_mark, gamename, g_path, g_path_pre, g_window_title, g_window_class, process_name, updateversion, keyboard, offical, force_pointer_mode, startmode, is_archives, app_key);
        this.keyboard_txt = keyboard_txt;
        this.game_postfixt = game_postfixt;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel stores no field
     * names, so inserting, dropping or moving one read shifts every later value onto the wrong
     * field.
     */
    protected GameAccountInfo(Parcel in) {
        gcode = in.readInt();
        s_mark = in.readString();
        gamename = in.readString();
        g_path = in.readString();
        g_path_pre = in.readString();
        g_window_title = in.readString();
        g_window_class = in.readString();
        process_name = in.readString();
        updateversion = in.readString();
        keyboard = in.readString();
        // Any non-zero byte reads as true: a written 1 gives true and a written 0 gives false.
        offical = in.readByte() != 0;
        force_pointer_mode = in.readInt();
        startmode = in.readInt();
        is_archives = in.readInt();
        app_key = in.readString();
        // keyboard_txt and game_postfixt are read even for objects built with the 15-argument
        // constructor; a null written by writeString comes back as null.
        keyboard_txt = in.readString();
        game_postfixt = in.readString();
        gaccount = in.readString();
        gpasswd = in.readString();
        imgicon = in.readString();
        is_region = in.readInt();
        platform = in.readByte() != 0;
        // Extra's class loader lets the parcel find Extra's CREATOR from the class name written
        // ahead of it; the default loader may not see app classes.
        extra = in.readParcelable(Extra.class.getClassLoader());
    }

    public int getGcode() {
        return gcode;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public String getS_mark() {
        return s_mark;
    }

    public void setS_mark(String s_mark) {
        this.s_mark = s_mark;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getG_path() {
        return g_path;
    }

    public void setG_path(String g_path) {
        this.g_path = g_path;
    }

    public String getG_path_pre() {
        return g_path_pre;
    }

    public void setG_path_pre(String g_path_pre) {
        this.g_path_pre = g_path_pre;
    }

    public String getG_window_title() {
        return g_window_title;
    }

    public void setG_window_title(String g_window_title) {
        this.g_window_title = g_window_title;
    }

    public String getG_window_class() {
        return g_window_class;
    }

    public void setG_window_class(String g_window_class) {
        this.g_window_class = g_window_class;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public boolean isOffical() {
        return offical;
    }

    public void setOffical(boolean offical) {
        this.offical = offical;
    }

    public int getForce_pointer_mode() {
        return force_pointer_mode;
    }

    public void setForce_pointer_mode(int force_pointer_mode) {
        this.force_pointer_mode = force_pointer_mode;
    }

    public int getStartmode() {
        return startmode;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    public int getIs_archives() {
        return is_archives;
    }

    public void setIs_archives(int is_archives) {
        this.is_archives = is_archives;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getKeyboard_txt() {
        return keyboard_txt;
    }

    public void setKeyboard_txt(String keyboard_txt) {
        this.keyboard_txt = keyboard_txt;
    }

    public String getGame_postfixt() {
        return game_postfixt;
    }

    public void setGame_postfixt(String game_postfixt) {
        this.game_postfixt = game_postfixt;
    }

    public String getGaccount() {
        return gaccount;
    }

    public void setGaccount(String gaccount) {
        this.gaccount = gaccount;
    }

    public String getGpasswd() {
        return gpasswd;
    }

    public void setGpasswd(String gpasswd) {
        this.gpasswd = gpasswd;
    }

    public String getImgicon() {
        return imgicon;
    }

    public void setImgicon(String imgicon) {
        this.imgicon = imgicon;
    }

    public int getIs_region() {
        return is_region;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public boolean isPlatform() {
        return platform;
    }

    public void setPlatform(boolean platform) {
        this.platform = platform;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, so a new field must be added at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gcode);
        dest.writeString(s_mark);
        dest.writeString(gamename);
        dest.writeString(g_path);
        dest.writeString(g_path_pre);
        dest.writeString(g_window_title);
        dest.writeString(g_window_class);
        dest.writeString(process_name);
        dest.writeString(updateversion);
        dest.writeString(keyboard);
        dest.writeByte((byte) (offical ? 1 : 0));
        dest.writeInt(force_pointer_mode);
        dest.writeInt(startmode);
        dest.writeInt(is_archives);
        dest.writeString(app_key);
        dest.writeString(keyboard_txt);
        dest.writeString(game_postfixt);
        dest.writeString(gaccount);
        dest.writeString(gpasswd);
        dest.writeString(imgicon);
        dest.writeInt(is_region);
        dest.writeByte((byte) (platform ? 1 : 0));
        // Writes Extra's class name before its fields and passes flags through; a null extra is
        // written as a null marker.
        dest.writeParcelable(extra, flags);
    }

    /**
     * Must stay public, static and named CREATOR, because Android finds it by reflection when
     * unparcelling.
     */
    public static final Creator<GameAccountInfo> CREATOR = new Creator<GameAccountInfo>() {
        @Override
        public GameAccountInfo createFromParcel(Parcel in) {
            return new GameAccountInfo(in);
        }

        @Override
        public GameAccountInfo[] newArray(int size) {
            return new GameAccountInfo[size];
        }
    };

    /**
     * 账号所在的运营商、大区和小区
     */
    public static class Extra implements Parcelable, INoProguard {
        /**
         * Three String and int pairs, which the parcel methods below keep in this exact order.
         */
        private String operator;
        private int operator_idx;
        private String districtname;
        private int district_idx;
        private String subname;
        private int sub_idx;

        /**
         * Empty constructor, used for reflection-based filling or for building with setters.
         */
        public Extra() {
        }

        /**
         * Reads the six values in writeToParcel's order: operator, operator_idx, districtname,
         * district_idx, subname, sub_idx.
         */
        protected Extra(Parcel in) {
            operator = in.readString();
            operator_idx = in.readInt();
            districtname = in.readString();
            district_idx = in.readInt();
            subname = in.readString();
            sub_idx = in.readInt();
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public int getOperator_idx() {
            return operator_idx;
        }

        public void setOperator_idx(int operator_idx) {
            this.operator_idx = operator_idx;
        }

        public String getDistrictname() {
            return districtname;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public int getDistrict_idx() {
            return district_idx;
        }

        public void setDistrict_idx(int district_idx) {
            this.district_idx = district_idx;
        }

        public String getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public int getSub_idx() {
            return sub_idx;
        }

        public void setSub_idx(int sub_idx) {
            this.sub_idx = sub_idx;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only strings and ints, in the order the Parcel constructor reads them; null
         * strings round-trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(operator);
            dest.writeInt(operator_idx);
            dest.writeString(districtname);
            dest.writeInt(district_idx);
            dest.writeString(subname);
            dest.writeInt(sub_idx);
        }

        /**
         * readParcelable looks this up when a GameAccountInfo is unparcelled, so it must keep its
         * name and stay public static.
         */
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            @Override
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            @Override
            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }
}
