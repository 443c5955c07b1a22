/*
 * Parcelable holder for loading-screen content: a list of tips, a list of images and one GIF, each
 * of which may be null. The parcel is read back in sequence, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.lornelia.gamestream.core.bean

import android.os.Parcel
import android.os.Parcelable

data class LoadingBean(
    var loadingTips: MutableList<LoadingTips>?,
    var loadingImgs: MutableList<LoadingImgs>?,
    var loadingGif: LoadingGif?
) : Parcelable, INoProguard {

    /**
     * Reads the fields in write order; a list written as null comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(LoadingTips.CREATOR),
        parcel.createTypedArrayList(LoadingImgs.CREATOR),
        parcel.readParcelable(LoadingGif::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(loadingTips)
        parcel.writeTypedList(loadingImgs)
        parcel.writeParcelable(loadingGif, flags)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadingBean> {
        override fun createFromParcel(parcel: Parcel): LoadingBean {
            return LoadingBean(parcel)
        }

        override fun newArray(size: Int): Array<LoadingBean?> {
            return arrayOfNulls(size)
        }
    }
}
