// Replacement for the compose host library's NativeRefresh.
package dev.compixel.forge.drawing

enum class NativeRefresh { STATIC, EVERY_FRAME }
