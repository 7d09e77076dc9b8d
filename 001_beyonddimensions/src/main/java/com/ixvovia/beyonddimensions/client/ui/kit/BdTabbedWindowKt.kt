package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty ColumnScope content lambda used by BdTabbedWindow.kt; it only emits trace events.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$BdTabbedWindowKt` {
    /**
     * Held in an object, so the empty content lambda is built once and reused on every call.
     */
    internal val `lambda$1542534137`: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(1542534137, false) { _: ColumnScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:BdTabbedWindow.kt#r6wu0h")
            // When shouldExecute reports the group can be skipped, skipToGroupEnd runs and no
            // trace events are emitted.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1542534137, changed, -1,
                        "com.ixvovia.beyonddimensions.client.ui.kit.ComposableSingletons\$BdTabbedWindowKt.lambda\$1542534137.<anonymous> (BdTabbedWindow.kt:95)"
                    )
                }
                // The end event uses the same check as the start, with no work in between.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<ColumnScope, Composer, Int, Unit>
}
