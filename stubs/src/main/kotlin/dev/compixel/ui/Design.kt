// Replacement for the compose host library's Design.
package dev.compixel.ui

import androidx.compose.runtime.Composable

open class Design {
    @Composable
    open fun Provide(content: @Composable () -> Unit) = content()

    companion object { @JvmField val Default = Design() }
}
