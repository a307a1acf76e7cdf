// Stand-in for Compose UI's semantics receiver (served only as an AAR): an empty marker.
package androidx.compose.ui.semantics

/**
 * Empty, unlike Compose, where it declares the set operator.
 */
interface SemanticsPropertyReceiver
