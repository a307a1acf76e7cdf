/*
 * Parcels only its payload string, which may be null, and reports no special contents.
 */
package model

import android.os.Parcel
import android.os.Parcelable

open class ParcelableModel(@JvmField val payload: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payload)
    }
}
