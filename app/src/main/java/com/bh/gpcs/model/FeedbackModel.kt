/*
 * Holds one feedback entry; imagePath is typed Any, so any value fits.
 */
package com.bh.gpcs.model

data class FeedbackModel(
    var imagePath: Any,
    var isAdd: Boolean,
)
