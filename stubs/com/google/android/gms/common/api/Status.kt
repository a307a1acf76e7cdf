// Stand-in for Play services' Status (not served on Maven Central): a status code.
package com.google.android.gms.common.api

class Status(@JvmField val statusCode: Int) {
    val isSuccess: Boolean get() = statusCode <= 0

    companion object {
        /** The internal-error status. */
        @JvmField val n = Status(8)
    }
}
