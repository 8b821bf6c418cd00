package app.event

/**
 * A list page's first load: not yet visible, waiting for its data to refresh, or loaded.
 */
enum class LoadState {
    UNINITIALIZED, WAITING_REFRESH, INITIALIZED
}
