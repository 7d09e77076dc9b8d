// Replacement for the compose host library's NativeRefresh (not the original): only what this project calls.
package dev.compixel.forge.drawing

/** Redraw policy of a natively drawn icon: once (cached by Compose) or on every frame. */
enum class NativeRefresh { STATIC, EVERY_FRAME }
