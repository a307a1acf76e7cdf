/*
 * Marker interface with no members for action scopes.
 */
package scopes

interface ActionScope
