/*
 * Holds three strings, id, content and platform, which are fixed at construction with no setters,
 * and can cross Android component boundaries as a Parcelable.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 连接加载页的素材
 */
public class LoadingGif implements Parcelable, INoProguard {
    private String id;
    private String content;
    private String platform;

    public LoadingGif(String id, String content, String platform) {
        this.id = id;
        this.content = content;
        this.platform = platform;
    }

    /**
     * Reads the strings in the order writeToParcel writes them; swapping two reads would silently
     * exchange those values.
     */
    protected LoadingGif(Parcel in) {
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
     * A null string is written as a null marker and read back as null, so unset fields survive the
     * round trip.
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
     * The platform finds this by reflection under the exact name CREATOR.
     */
    public static final Creator<LoadingGif> CREATOR = new Creator<LoadingGif>() {
        @Override
        public LoadingGif createFromParcel(Parcel in) {
            return new LoadingGif(in);
        }

        @Override
        public LoadingGif[] newArray(int size) {
            return new LoadingGif[size];
        }
    };
}
