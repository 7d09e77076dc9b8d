// Replacement for the compose host library's design hook (not the original): only what this project calls.
package dev.compixel.ui

import androidx.compose.runtime.Composable

/** A theme wrapped around a screen's Content; subclasses provide their CompositionLocals in [Provide]. */
open class Design {
    @Composable
    open fun Provide(content: @Composable () -> Unit) = content()

    companion object { @JvmField val Default = Design() }
}
