/*
 * Extension functions that return a Location's latitude and longitude.
 */
package app.location

import android.location.Location

fun Location.getLatitude(): Double {
    return latitude
}

fun Location.getLongitude(): Double {
    return longitude
}
