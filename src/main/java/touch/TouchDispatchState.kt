/*
 * Holds a mutable touch dispatch mode that starts at 0.
 */
package touch

class TouchDispatchState {
    @JvmField var dispatchMode = 0
}
