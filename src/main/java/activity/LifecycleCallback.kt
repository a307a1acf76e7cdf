/*
 * Marker interface with no members; DispatchTaskTest hands one to a lifecycle observer.
 */
package activity

interface LifecycleCallback
