package app.request

/**
 * code 200 但没有 data，ResultObserver 按成功处理
 */
class EmptyDataException : ApiException(200, null)
