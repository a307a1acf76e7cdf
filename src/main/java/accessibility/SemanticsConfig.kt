/*
 * Collects semantics properties into a map: a key's assign casts the receiver to SemanticsConfig
 * and stores the value there, so any other receiver type throws ClassCastException.
 */
package accessibility

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsConfig : SemanticsPropertyReceiver {
    /**
     * Keys compare by identity, since SemanticsKey keeps the default equals, so two keys with the
     * same name are separate entries; a second put with the same key overwrites.
     */
    @JvmField val map = HashMap<SemanticsKey, Any?>()

    fun put(key: SemanticsKey, value: Any?) {
        map[key] = value
    }
}

class SemanticsKey(@JvmField val name: String) {
    fun assign(receiver: SemanticsPropertyReceiver, value: Any?) {
        (receiver as SemanticsConfig).put(this, value)
    }
}

object SemanticsKeys {
    @JvmField val booleanFlag = SemanticsKey("BooleanFlag")
    @JvmField val valueRange = SemanticsKey("ValueRange")
}

object SemanticsActionKeys {
    @JvmField val adjustAction = SemanticsKey("AdjustAction")
}

class LabeledAction(@JvmField val label: String?, @JvmField val action: Any?)

class ValueRange(@JvmField val start: Any?, @JvmField val end: Any?)
