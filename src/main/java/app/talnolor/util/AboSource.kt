package app.talnolor.util

/**
 * Where the push subscriptions (abos) come from, by the type AboDatabase.createByType takes: the
 * app's own store (0, also any unknown type) or the server (1). Nothing asks more of them yet.
 */
interface AboSource

/** The abos as the app stores them on the device. */
class DefaultAboSource : AboSource

/** The abos as the push server holds them. */
class RemoteAboSource : AboSource
