/*
 * Channels reach their messenger through a registrar, and the registry decides which instances are
 * known.
 */
package webview

import bridge.InstanceContext

class ChannelRegistrar(@JvmField val context: InstanceContext)

class InstanceRegistry {
    @JvmField val instances = HashSet<Any?>()

    fun containsInstance(x: Any?): Boolean = x in instances
}

class ReplyState(@JvmField var value: Any?)

class ScriptMessageChannel(@JvmField val registrar: ChannelRegistrar)
