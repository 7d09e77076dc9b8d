/*
 * Pairs an item icon with a display name as Compose-immutable data.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Immutable

import dev.compixel.forge.item.ItemIcon

@Immutable
internal data class RecipeOption(val icon: ItemIcon, val name: String)
