package com.google.android.play.core.ktx

import com.google.android.play.core.assetpacks.z_2
import kotlin.coroutines.jvm.internal.CoroutineStackFrame as SuspendLambda
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.ProducerScope
import updates.StatesListener

class a_2(
    val v: SuspendLambda,
    val c: ProducerScope<Any?>,
    val w: LinkedHashSet<String>,
) : StatesListener<z_2> {
    override fun onStatesChanged(states: z_2) {
        val current = (v as `AssetPackManagerKtxKt$requestProgressFlow$1`).`$packs`
        // Packs named in w get no update here.
        for (packName in current.filter { it !in w }) {
            // A pack missing from states.b throws here, outside the try, so later packs in this
            // round get no update.
            val state = states.b[packName]!!
            try {
                (c as SendChannel<Any?>).trySend(state)
            } catch (e: Exception) {
                // A failed send drops this update
            }
        }
    }
}
