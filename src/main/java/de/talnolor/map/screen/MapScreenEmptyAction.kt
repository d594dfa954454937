package de.talnolor.map.screen

/**
 * Shared action that does nothing.
 */
object MapScreenEmptyAction : () -> Unit {
    /**
     * This is one shared instance that can fill any non-null () -> Unit slot without a new
     * allocation.
     */
    override fun invoke() {
        // NOP
    }
}
