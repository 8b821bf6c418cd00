/*
 * Throwable subclass that carries just a message string.
 */
package app.error

class AppException(s: String) : Throwable(s)
