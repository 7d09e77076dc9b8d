/*
 * Builds the anvil panel for the storage workbench: a title, a fixed size, clear buttons, and a
 * row of input, addition and result slots above a rename field and a cost line. Slot indices come
 * from the menu's AnvilWidget once per context. Two gameState blocks read the input stack, widget
 * name, cost and result slot into state the UI can observe. Typing updates a local name draft,
 * then posts the rename to the game thread, where it is applied to the widget and sent as an
 * AnvilWidget.RENAME request.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbench
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchContext
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchScope
import com.ixvovia.beyonddimensions.api.ui.storage.StorageWorkbenchSize
import com.ixvovia.beyonddimensions.api.ui.storage.WorkbenchClearButtons
import com.ixvovia.beyonddimensions.api.ui.storage.WorkbenchClearText
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdTextField
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.menu.widget.AnvilWidget
import dev.compixel.host.gameState
import dev.compixel.ui.ore.display.OreText
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack

/** 铁砧 Workbench UI */
object AnvilWorkbench : StorageWorkbench {
    /**
     * Used both by size() and by the column width in Content, so the declared size and the drawn
     * width stay equal.
     */
    private const val WIDTH = 130

    override fun title(context: StorageWorkbenchContext): Component = Component.translatable("block.minecraft.anvil")

    override fun size(context: StorageWorkbenchContext): StorageWorkbenchSize =
        StorageWorkbenchSize(width = WIDTH, height = 55)

    @Composable
    override fun Actions(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {
        // The clear text lives in the context under the key "clear", so the same instance is
        // reused across recompositions and is looked up again when the context changes.
        val text = remember(context) { context.remember("clear") { WorkbenchClearText() } }
        // The clear itself runs on the game thread, with the toStorage flag passed through
        // unchanged.
        WorkbenchClearButtons(text) { toStorage -> scope.gameThread.post { context.clearItems(toStorage) } }
    }

    @Composable
    override fun Content(context: StorageWorkbenchContext, scope: StorageWorkbenchScope) {
        val palette = Bd.colors
        // 槽位绑定随菜单
        val (inputSlot, additionSlot, resultSlot) = remember(context) {
            // Fails with IllegalStateException if the menu has no AnvilWidget. The addition slot
            // is the one after inputStart, so inputStart 4 gives slots 4 and 5.
            val widget = checkNotNull(context.menu.widget(AnvilWidget::class.java))
            Triple(widget.inputStart(), widget.inputStart() + 1, widget.resultSlot())
        }

        // 输入物品变化时递增序号，连同当前名称一起同步
        val inputName by gameState(context) {
            val widget = checkNotNull(context.menu.widget(AnvilWidget::class.java))
            val input = context.remember("input") { AnvilInput() }
            val current = context.menu.slots[inputSlot].item
            // isSameItemSameComponents ignores count, so changing only the stack size does not
            // bump the serial or reset the draft. The copy keeps the stored stack from following
            // later changes to the slot's stack.
            if (!ItemStack.isSameItemSameComponents(current, input.stack)) {
                input.stack = current.copy()
                input.serial++
            }
            input.serial to widget.name()
        }

        // 费用文本及其是否可取出
        val costState by gameState(context) {
            val widget = checkNotNull(context.menu.widget(AnvilWidget::class.java))
            val result = context.menu.slots[resultSlot]
            val cost = widget.cost()
            // Cases are checked in order: cost 0 shows no text in the online colour. Cost 40
            // outside creative shows the expensive text and is never takeable. An empty result
            // shows nothing. Otherwise, cost 12 shows the cost text, coloured by mayPickup.
            when {
                cost <= 0 -> null to true
                cost >= 40 && !context.player.abilities.instabuild -> {
                    Component.translatable("container.repair.expensive").string to false
                }
                !result.hasItem() -> null to true
                else ->
                    Component.translatable("container.repair.cost", cost).string to
                        result.mayPickup(context.player)
            }
        }

        // 名称草稿在输入物品变化后重新初始化
        val nameState = remember(inputName.first) { mutableStateOf(inputName.second) }
        val name = nameState.value
        val rename =
            remember(nameState, scope, context) {
                { next: String ->
                    if (next.length <= 50) {
                        nameState.value = next
                        scope.gameThread.post {
                            // The widget is looked up again on the game thread and the rename is
                            // skipped if it is gone. It is renamed locally before the request is
                            // sent.
                            val widget = context.menu.widget(AnvilWidget::class.java) ?: return@post
                            widget.rename(next)
                            context.request(AnvilWidget.RENAME, next)
                        }
                    }
                }
            }

        Column(
            modifier = Modifier.width(WIDTH.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.bdSlotFrame(palette)) {
                    BdSlot(scope.slots, inputSlot)
                }
                Spacer(Modifier.width(3.dp))
                BdIcon(BdIcons.plus, tint = palette[BdColors.faint])
                Spacer(Modifier.width(3.dp))
                Box(modifier = Modifier.bdSlotFrame(palette)) {
                    BdSlot(scope.slots, additionSlot)
                }
                Arrow()
                ResultSlot(scope, resultSlot)
            }
            Spacer(Modifier.height(3.dp))
            BdTextField(
                value = name,
                onValueChange = rename,
                placeholder = "",
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(2.dp))
            OreText(
                text = costState.first ?: "",
                color = if (costState.second) palette[BdColors.online] else palette[BdColors.danger],
                maxLines = 1,
                style = Bd.caption,
            )
        }
    }
}
