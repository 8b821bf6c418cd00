/*
 * Mutable holder whose single field carries a reassignable WebEventType value.
 */
package app.webview

class EnumHolder(var value: WebEventType)
