package com.bh.gpcs.view.utils

/**
 * Result of CalendarUtil.insertEvents.
 */
interface CalendarInsertCallback {
    fun onSuccess()

    fun onFailure()
}
