package account

interface ResultCallback {
    fun onResult(code: Int, data: Any?)

    // Returns a callback that notifies this callback first, then the given one
    fun andThen(callback: ResultCallback): ResultCallback {
        val first = this
        return object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {
                first.onResult(code, data)
                // If first throws, this callback is never reached.
                callback.onResult(code, data)
            }
        }
    }
}
