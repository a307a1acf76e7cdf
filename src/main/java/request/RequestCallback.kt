/*
 * Pairs a service stub with its descriptor, and fixes the transaction code for requests.
 */
package request

import android.os.IBinder

class RequestCallback(private val service: Any?) {
    fun getService(): Any? = service
}

class RequestStub(@JvmField val remote: IBinder, @JvmField val descriptor: String)

object RequestDescriptor {
    /** The code transacted. */
    const val CODE = 1
}
