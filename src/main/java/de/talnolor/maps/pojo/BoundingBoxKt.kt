@file:JvmName("BoundingBoxKt")

package de.talnolor.maps.pojo

import de.talnolor.data.GeoRect

/** The box of a map layer's area (MapCoreUtils.getGeoRect turns it back). */
fun GeoRect.toBoundingBox(): BoundingBox =
        BoundingBox(null, lowerLatitude, leftLongitude, upperLatitude, rightLongitude)
