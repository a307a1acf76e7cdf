package payment

import android.os.Parcel
import android.os.Parcelable

class RequestModel(@JvmField val payload: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(payload)
    }
}
