/*
 * Prepares wallet calls: ParcelHelper writes a presence flag before a parcelable, WalletRequest
 * copies its extras into a fresh bundle, and the stubs carry a binder and its descriptor.
 */
package wallet

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import task.ResultCallback

object ParcelHelper {
    /** Writes 0 for null, else 1 and the parcelable. */
    @JvmStatic
    fun writeParcelable(parcel: Parcel, p: Parcelable?) {
        if (p == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            p.writeToParcel(parcel, 0)
        }
    }
}

class StatusCallbackStub(@JvmField val resultCallback: ResultCallback<Any?>, @JvmField val kind: Int) : Binder()

class WalletRequest(private val service: Any?, @JvmField val extras: Bundle) {
    fun getService(): Any? = service

    /**
     * A shallow copy, so adding to or removing from the returned bundle leaves extras unchanged.
     */
    fun buildRequestBundle(): Bundle = Bundle(extras)
}

class WalletStub(@JvmField val remote: IBinder, @JvmField val descriptor: String)
