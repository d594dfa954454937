package de.talnolor.data

import app.data.push.Subscription

/**
 * A subscription to the messages of one region, known by its id. Data-class equality uses only
 * regionId.
 */
data class RegionPushAbo(var regionId: Int) : Subscription() {
    private var id: String = ""
    override fun getId(): String = id
    override fun setId(id: String) { this.id = id }

    var regionName: String? = null

    /** The region's name heads its row in the push center. */
    override fun getStartLocationName(): String? = regionName

    override fun copyTo(other: Subscription): Subscription {
        (other as RegionPushAbo).regionName = regionName
        super.copyTo(other)
        return other
    }

    override fun createCopy(): Subscription {
        val copy = RegionPushAbo(regionId)
        this.copyTo(copy)
        return copy
    }
}
