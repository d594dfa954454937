package s.c.a.d.t

// Library code that was merged into the helper object s.c.a.d.t.h; the real libraries serve it
// (material's MaterialShapeUtils.setParentAbsoluteElevation, Firebase's LibraryVersionComponent.fromContext,
// protobuf's ArrayDecoders.skipField, Preconditions.checkArgument). Kept in the tree, out of the build.
import android.content.Context
import android.view.View

object h {

    /**
     * Copies the value computed for [view] into the state of [csp] when its provider is enabled
     * and refreshes [csp] if the value changed.
     */
    fun updateViewOffset(view: View, csp: g) {
        if (csp.h.b == null || !csp.h.b!!.a_4) {
            return
        }
        val topY = r.z.n0.O(view)
        // w() runs only when the stored value actually changes.
        if (csp.h.n != topY) {
            csp.h.n = topY
            csp.w()
        }
    }

    /**
     * Builds a component that is created from [name] and [extractor] and depends on the [Context].
     */
    fun createContextComponent(name: String, extractor: s.c.c.v.g<Context>): s.c.c.k.d<*> {
        val builder = s.c.c.k.d.a(s.c.c.v.e_2::class.java)
        builder.d = 1
        builder.a(s.c.c.k.r_2(Context::class.java, 1, 0))
        builder.c(s.c.c.v.f(name, extractor))
        return builder.b()
    }

    /**
     * Skips the field with the given [tag] starting at [position] and returns the position after it.
     */
    @Throws(com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException::class)
    fun skipField(tag: Int, data: ByteArray, position: Int, limit: Int, registers: com.google.crypto.tink.shaded.protobuf.ArrayDecoders.Registers): Int {
        // Tag layout: the low 3 bits are the wire type and the rest is the field number. Field
        // number 0 is rejected before any bytes are skipped.
        var pos = position
        if (tag ushr 3 == 0) {
            throw com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException.b()
        }
        when (tag and 7) {
            // Each case returns the position just past the field. 0 is a varint, 1 a fixed 8 bytes
            // and 5 a fixed 4 bytes.
            0 -> return readVarint64(data, pos, registers)
            1 -> return pos + 8
            // Length-delimited field. readVarint32 returns the position after the length and
            // leaves the length in registers.a, so the sum is the position after the payload.
            2 -> return readVarint32(data, pos, registers) + registers.a
            3 -> {
                // skip nested fields until the matching end-group tag
                val endGroupTag = tag and 7.inv() or 4
                var currentTag = 0
                while (pos < limit) {
                    pos = readVarint32(data, pos, registers)
                    currentTag = registers.a
                    if (currentTag == endGroupTag) {
                        break
                    }
                    // Nested groups recurse, so the end tag of an inner group never ends the outer
                    // loop.
                    pos = skipField(currentTag, data, pos, limit, registers)
                }
                // Running out of data before the end tag, or reading past limit, counts as
                // malformed input.
                if (pos > limit || currentTag != endGroupTag) {
                    throw com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException.g()
                }
                return pos
            }
            5 -> return pos + 4
            else -> throw com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException.b()
        }
    }

    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }
}
