/*
 * Marker interface with no members, declared in the adapter package.
 */
package app.adapter

interface PriorityComparator
