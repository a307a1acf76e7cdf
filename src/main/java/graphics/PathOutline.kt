/*
 * An outline made from a path, and modifier nodes that each keep a layer block.
 */
package graphics

typealias ShapePath = android.graphics.Path

typealias FillBrush = android.graphics.Paint

class PathOutline(@JvmField val path: ShapePath)

class LayerModifierNode(@JvmField val layerBlock: Any?)

class BlockLayerModifierNode(@JvmField val layerBlock: Any?)
