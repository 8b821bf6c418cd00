package com.bh.gpcs.view.utils

/**
 * Result of inserting events into the system calendar (CalendarUtil.insertEvents).
 */
interface CalendarInsertCallback {
    fun onSuccess()

    fun onFailure()
}

/** CalendarUtil's name for the same callback. */
typealias InsertCallback = CalendarInsertCallback
