/*
 * Holds an optional consumer; DispatchTask kinds 9 to 12 deliver through it.
 */
package results

import completion.ResultConsumer

class ResultHolder(@JvmField val callback: ResultConsumer<Any?>?)
