/*
 * Carries a ranking's id and rank_name across a Parcel: writeToParcel writes id then rank_name,
 * and the protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.lornelia.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ranking of the game library (e.g. hot, new), passed to its page in the fragment's arguments.
 */
public class RankCategory implements Parcelable {
    private String id;
    private String rank_name;

    /**
     * Reads in exactly the order writeToParcel writes; swapping the two reads would swap id and
     * name.
     */
    protected RankCategory(Parcel in) {
        id = in.readString();
        rank_name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getRank_name() {
        return rank_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(rank_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors, only two strings.
        return 0;
    }

    /**
     * Must stay a public static field named CREATOR, since Android's unparceling looks it up by
     * that name.
     */
    public static final Creator<RankCategory> CREATOR = new Creator<RankCategory>() {
        @Override
        public RankCategory createFromParcel(Parcel in) {
            return new RankCategory(in);
        }

        @Override
        public RankCategory[] newArray(int size) {
            return new RankCategory[size];
        }
    };
}
