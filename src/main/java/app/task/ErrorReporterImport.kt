/*
 * Makes reporting.ErrorReporter usable in this package under the short name ErrorReporter.
 */
package app.task

typealias ErrorReporter = reporting.ErrorReporter
