package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty ColumnScope content lambdas used by BdKit.kt; they only emit trace events.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$BdKitKt` {
    /**
     * Held in an object, so each empty content lambda is built once and reused on every call.
     */
    internal val `lambda$-114122783`: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-114122783, false) { _: ColumnScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:BdKit.kt#r6wu0h")
            // When shouldExecute reports the group can be skipped, skipToGroupEnd runs and nothing
            // is traced.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    // The trace key repeats this lambda's key.
                    traceEventStart(
                        -114122783, changed, -1,
                        "com.ixvovia.beyonddimensions.client.ui.kit.ComposableSingletons\$BdKitKt.lambda\$-114122783.<anonymous> (BdKit.kt:266)"
                    )
                }
                // The end event uses the same check as the start, with no work between them.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * Same empty body as the lambda above, under its own key.
     */
    internal val `lambda$-628495427`: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-628495427, false) { _: ColumnScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:BdKit.kt#r6wu0h")
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -628495427, changed, -1,
                        "com.ixvovia.beyonddimensions.client.ui.kit.ComposableSingletons\$BdKitKt.lambda\$-628495427.<anonymous> (BdKit.kt:335)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        } as Function3<ColumnScope, Composer, Int, Unit>
}
