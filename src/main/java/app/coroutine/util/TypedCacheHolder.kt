/*
 * Declares an internal subclass of g, parameterized with p, that adds no members.
 */
package app.coroutine.util

import e.a.a.k.g
import e.a.b.a.r.p

internal class TypedCacheHolder : g<p>()
