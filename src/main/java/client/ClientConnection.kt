/*
 * Pairs a service object with a binder stub and its interface descriptor.
 */
package client

import android.os.IBinder

class ClientConnection(private val service: Any?) {
    fun getService(): Any? = service
}

class ClientStub(@JvmField val remote: IBinder, @JvmField val descriptor: String)
