/*
 * A single transaction code constant for parcel-based calls.
 */
package codec

object ParcelConstants {
    /** The code transacted. */
    const val CODE = 1
}
