/*
 * Models one selectable stream resolution option and moves it between Android components as a
 * Parcelable. writeToParcel flattens the ten fields in a fixed order, and the nested Creator
 * rebuilds an object by reading them back in that order through the full constructor.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.bean

import android.os.Parcel
import android.os.Parcelable

class GameResolutionInfoRes : Parcelable {


    companion object {
        const val DEFAULTCHOICE_UNSELECTED = "0"
        const val DEFAULTCHOICE_SELECTED = "1"
        @JvmField
        val CREATOR: Parcelable.Creator<GameResolutionInfoRes> = Creator()


    }

    var id: String? = null
    var name: String? = null
    var resolution: String? = null
    var peakBitRate: String? = null
    var bitRate: String? = null
    var frameRate = 0

    /**
     * Starts equal to DEFAULTCHOICE_UNSELECTED. It is stored and parcelled as a string, not an
     * Int.
     */
    var defaultChoice = "0" //0=未选中；1=选中

    var close: String = "0"

    var minBitrate = 0
    var maxBitrate = 0

    constructor()
    constructor(
        id: String?,
        name: String?,
        resolution: String?,
        peakBitRate: String?,
        bitRate: String?,
        frameRate: Int,
        defaultChoice: String,
        close: String,
        minBitrate: Int,
        maxBitrate: Int
    ) {
        this.id = id
        this.name = name
        this.resolution = resolution
        this.peakBitRate = peakBitRate
        this.bitRate = bitRate
        this.frameRate = frameRate
        this.defaultChoice = defaultChoice
        this.close = close
        this.minBitrate = minBitrate
        this.maxBitrate = maxBitrate
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with createFromParcel: five strings, then frameRate, two
     * strings, minBitrate and maxBitrate. A field added in only one of the two places shifts every
     * later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(resolution)
        dest.writeString(peakBitRate)
        dest.writeString(bitRate)
        dest.writeInt(frameRate)
        dest.writeString(defaultChoice)
        dest.writeString(close)
        dest.writeInt(minBitrate)
        dest.writeInt(maxBitrate)
    }

    class Creator : Parcelable.Creator<GameResolutionInfoRes> {
        override fun createFromParcel(source: Parcel): GameResolutionInfoRes {
            // The seventh and eighth reads use non-null assertions, which hold for parcels written
            // by writeToParcel because defaultChoice and close are non-null there. A null in
            // either slot throws.
            return GameResolutionInfoRes(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<GameResolutionInfoRes?> {
            return arrayOfNulls(size)
        }
    }
}
