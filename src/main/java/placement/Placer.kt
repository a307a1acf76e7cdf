/*
 * Positions items by writing x, y and z order onto mutable PlacedItem fields, so a later placement
 * overwrites an earlier one.
 */
package placement

class PlacedItem {
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField var zIndex = 0f
    @JvmField var layerBlock: Any? = null
}

open class Placer {
    companion object {
        @JvmStatic
        fun placeAt(item: PlacedItem, x: Int, y: Int, zIndex: Float) {
            item.x = x
            item.y = y
            item.zIndex = zIndex
        }

        /** Places at zIndex 0; mask 4 says only that zIndex was left at its default. */
        @JvmStatic
        fun placeWithLayerDefaults(placer: Placer, item: PlacedItem, x: Int, y: Int, layerBlock: Any?, mask: Int) {
            placeAt(item, x, y, 0f)
            // The layer block is set after placeAt, which leaves it untouched, so this call's
            // block is the one kept.
            item.layerBlock = layerBlock
        }
    }
}
