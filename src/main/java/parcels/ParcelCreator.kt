/*
 * Rebuilds an HCaptchaStateListener from a parcel by reading three serialized callbacks and
 * casting each one to its function type.
 */
package parcels

import android.os.Parcel
import android.os.Parcelable
import hcaptcha.HCaptchaException
import hcaptcha.HCaptchaStateListener
import hcaptcha.HCaptchaTokenResponse

/** Kind 3 reads an HCaptchaStateListener's callbacks back in the order they were written. */
class ParcelCreator<T>(@JvmField val kind: Int) : Parcelable.Creator<T> {
    /**
     * The reads are positional: first the no-argument callback, then the one taking an
     * HCaptchaTokenResponse, then the one taking an HCaptchaException; a value that is not a
     * function object makes the cast throw ClassCastException.
     */
    override fun createFromParcel(parcel: Parcel): T = HCaptchaStateListener(
        parcel.readSerializable() as () -> Unit,
        parcel.readSerializable() as (HCaptchaTokenResponse) -> Unit,
        parcel.readSerializable() as (HCaptchaException) -> Unit
    ) as T

    /**
     * The array starts out all null and is filled in later.
     */
    override fun newArray(size: Int): Array<T> = arrayOfNulls<HCaptchaStateListener>(size) as Array<T>
}
