/*
 * Runs a plain-JVM walk through the library: it reads a short from a two-byte buffer, feeds an
 * adapter two ActiveState updates before reading its level, queues two tasks on a SerialExecutor
 * and prints an hCaptcha error message.
 */
package example

import app.adapter.ProxyAdapter
import executors.SerialExecutor
import hcaptcha.HCaptchaError
import hcaptcha.HCaptchaException
import state.ActiveState
import java.nio.ByteBuffer

/** Uses the library as a caller would, on a plain JVM. */
fun main() {
    println("number: " + ProxyAdapter(ByteBuffer.wrap(byteArrayOf(1, 2))).readNonNegativeShort())

    val adapter = ProxyAdapter(0)
    adapter.updateState(ActiveState(2))
    adapter.updateState(ActiveState(1))
    println("state level: " + adapter.getCurrentState().level)

    // The runner calls each task directly on the calling thread.
    val executor = SerialExecutor { it.run() }
    executor.execute { println("first task") }
    executor.execute { println("second task") }

    println("error: " + HCaptchaException(HCaptchaError.TOKEN_TIMEOUT).message)
}
