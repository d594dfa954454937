@file:JvmName("BoundingBoxKt")

package de.talnolor.maps.pojo

import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect

/** The box of a map layer's area. */
fun GeoRect.toBoundingBox(): BoundingBox =
        BoundingBox(null, lowerLatitude, leftLongitude, upperLatitude, rightLongitude)

/** The area of the box, from its lower left to its upper right corner. */
fun BoundingBox.toGeoRect(): GeoRect = GeoRect(GeoPoint(minLat, minLon), GeoPoint(maxLat, maxLon))
