/*
 * Defines a Room table row for a photo or video task that can also be passed between Android
 * components as a Parcelable. Fields go out through writeToParcel and come back through the nested
 * Creator, so both must keep the same field order.
 */
package com.galnevel.camera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.TimeUtils

/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
@Entity
data class PhotoTask(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val type: Int,
    val localPath: String,

    var state: Int = TaskState.STATE_WAIT,
    val path: String = "",
    var descPath: String = "",
    var isVideo: Int = 0, //0 不是视频  1是视频

    val timestamp: Long = TimeUtils.getNowMills(),
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order is the wire format that createFromParcel reads back.
        dest.writeInt(id)
        dest.writeInt(type)
        dest.writeString(localPath)
        dest.writeInt(state)
        dest.writeString(path)
        dest.writeString(descPath)
        dest.writeInt(isVideo)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PhotoTask> {
        override fun createFromParcel(parcel: Parcel): PhotoTask {
            // Arguments follow the constructor's positional order, which matches the write order.
            // The !! holds because the written strings are non-null.
            return PhotoTask(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PhotoTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoTask> = Creator()
    }
}
