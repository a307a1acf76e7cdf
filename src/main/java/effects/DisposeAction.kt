package effects

/**
 * Holds a kind code with the target and argument of a disposal.
 */
class DisposeAction(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?)
