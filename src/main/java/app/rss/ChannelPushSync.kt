package app.rss

import app.data.push.SettingsStore

/**
 * Inserts the events of all channels whose push id is known to [pushFilter].
 */
class ChannelPushSync(val database: RssRepository, val pushFilter: SettingsStore) : () -> Unit {

    override operator fun invoke() {
        database.rssDao.run {
            // Only channels whose push id has a non-null value in the settings store are fetched.
            val pushChannels = getPushChannels().filter { pushFilter.getValue(it.pushId) != null }
            pushChannels.flatMap { channel ->
                sequence {
                    emitStoredEvents(channel, this@ChannelPushSync)
                }
            }.toTypedArray().apply {
                // Events are inserted in one call after every channel's remote() has run, so one
                // failing channel stops the whole insert.
                insertEvents(*this)
            }
        }
    }
}
