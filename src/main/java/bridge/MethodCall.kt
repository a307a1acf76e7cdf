/*
 * Carries method-channel calls: MethodCall sends a message on its channel through the messenger,
 * and ReplyCallback stores the reply that arrives into a shared ReplyState.
 */
package bridge

import messaging.Messenger
import webview.ReplyState

class InstanceContext(@JvmField val instances: Any?, @JvmField val messenger: Any?, private val codec: Any?) {
    fun codec(): Any? = codec
}

/** A call on one channel: send hands the message and reply to the messenger. */
class MethodCall(
    @JvmField val messenger: Messenger,
    @JvmField val channel: String,
    @JvmField val codec: Any?,
    @JvmField val taskQueue: Any?
) {
    fun send(message: Any?, reply: ReplyCallback) {
        // The reply callback travels with the message, so the messenger decides when the reply is
        // stored.
        messenger.send(channel, message, reply)
    }
}

/** Keeps the reply in its state. */
class ReplyCallback(@JvmField val kind: Int, @JvmField val state: ReplyState) {
    fun reply(message: Any?) {
        // Each reply overwrites the previous value; nothing from earlier replies is kept.
        state.value = message
    }
}

interface ValueProvider {
    fun get(): Any?
}
