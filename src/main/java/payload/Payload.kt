/*
 * Marker interface with no members for payload objects.
 */
package payload

interface Payload
