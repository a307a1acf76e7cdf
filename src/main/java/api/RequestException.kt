/*
 * An exception that carries a message, plus a marker interface for responses.
 */
package api

class RequestException(message: String?) : Exception(message)

interface Response
