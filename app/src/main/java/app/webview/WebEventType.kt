package app.webview

/**
 * Events an open H5 page receives through EventBus (wrapped in [EnumHolder]).
 */
enum class WebEventType {
    REFRESH_PAGE
}
