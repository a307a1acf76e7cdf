/*
 * Channels send bare messages; a messenger also names the channel and takes a reply callback.
 */
package messaging

import bridge.ReplyCallback

/** The Flutter engine implements both ends. */
abstract class MessageChannel(@JvmField val delegate: Any?) {
    abstract fun send(message: Any?)
}

interface Messenger {
    fun send(channel: String, message: Any?, reply: ReplyCallback)
}
