/*
 * A parcelable trio of id, content and platform; the values are set once in the constructor,
 * exposed by getters, and copied through a parcel in a fixed order.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 连接加载页的素材
 */
public class LoadingTips implements Parcelable, INoProguard {
    private String id;
    private String content;
    private String platform;

    public LoadingTips(String id, String content, String platform) {
        this.id = id;
        this.content = content;
        this.platform = platform;
    }

    /**
     * The order id, content, platform must match writeToParcel exactly, because a parcel carries
     * values without their names.
     */
    protected LoadingTips(Parcel in) {
        id = in.readString();
        content = in.readString();
        platform = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * A null field is written as a null marker and reads back as null, so nothing here needs a
     * null check.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(platform);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this field by reflection under the name CREATOR, so it must stay public
     * static final.
     */
    public static final Creator<LoadingTips> CREATOR = new Creator<LoadingTips>() {
        @Override
        public LoadingTips createFromParcel(Parcel in) {
            return new LoadingTips(in);
        }

        @Override
        public LoadingTips[] newArray(int size) {
            return new LoadingTips[size];
        }
    };
}
