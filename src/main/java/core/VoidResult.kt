/*
 * A single-value enum serving as a unit result with one shared instance.
 */
package core

enum class VoidResult { INSTANCE }
