/*
 * Holds the open, success and failure callbacks and writes each one to a Parcel as a Serializable.
 */
package hcaptcha

import android.os.Parcel
import android.os.Parcelable

import parcels.ParcelCreator

import java.io.Serializable

data class HCaptchaStateListener(
    @JvmField val onOpen: () -> Unit,
    @JvmField val onSuccess: (HCaptchaTokenResponse) -> Unit,
    @JvmField val onFailure: (HCaptchaException) -> Unit
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The callbacks are written in the order onOpen, onSuccess, onFailure, and reading must
        // follow that order. A lambda that is not Serializable makes its cast throw
        // ClassCastException.
        parcel.writeSerializable(onOpen as Serializable)
        parcel.writeSerializable(onSuccess as Serializable)
        parcel.writeSerializable(onFailure as Serializable)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HCaptchaStateListener> = ParcelCreator(3)
    }
}
