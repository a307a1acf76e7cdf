/*
 * Names the untyped two-argument function type that SizeChangeSpec holds.
 */
package functions

typealias BinaryFunction = (Any?, Any?) -> Any?
