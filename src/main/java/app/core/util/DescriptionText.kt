package app.core.util

/**
 * A text as a part of a spoken description (the push message list's header reads its parts so):
 * the text itself, an empty text for none.
 */
fun CharSequence?.toDescriptionText(): String = this?.toString() ?: ""
