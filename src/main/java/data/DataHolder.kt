/*
 * Wraps a list owner so callers can take a copy of its items; each item is an id with a value that
 * may be null.
 */
package data

import listing.ListHolder

class DataHolder(@JvmField val owner: DataOwner) {
    /** A copy of the owner's content, unaffected by later changes to it. */
    fun snapshot(): ListHolder = ListHolder(ArrayList(owner.content.items()))
}

class DataOwner(@JvmField val content: ListHolder)

class DataItem(@JvmField val id: Int, @JvmField val value: Int?)
