// Stand-in for Play services' Status (not served on Maven Central): a status code.
package com.google.android.gms.common.api

class Status(@JvmField val statusCode: Int) {
    val isSuccess: Boolean get() = statusCode <= 0

    companion object {
        @JvmField val RESULT_INTERNAL_ERROR = Status(8)
    }
}
