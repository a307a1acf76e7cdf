/*
 * Reads short values from a source and skips bytes; parse failures are reported as ParseException.
 */
package parser

interface CacheListener {
    fun readNonNegativeShort(): Int

    fun readShort(): Short

    fun skip(bytes: Long): Long
}

class ParseException : Exception()
