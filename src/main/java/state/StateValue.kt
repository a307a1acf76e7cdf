/*
 * States carry an integer level; idle, and loading and error by default, are all level 0.
 */
package state

interface StateValue {
    val level: Int
}

enum class IdleState : StateValue {
    IDLE;

    override val level: Int get() = 0
}

class ActiveState(override val level: Int) : StateValue

class LoadingState(override val level: Int = 0) : StateValue

class ErrorState(override val level: Int = 0) : StateValue
