/*
 * Holds a kind code together with the scope and state it acts on.
 */
package actions

class ActionLambda(@JvmField val kind: Int, @JvmField val scope: Any?, @JvmField val state: Any?)
