/*
 * Forwards asset pack state changes into a coroutine producer channel, with one send per tracked
 * pack. On each callback it reads the pack list held by block, drops the names in excludedPacks
 * and looks each remaining name up in the new states. It offers each state with trySend, so the
 * callback never suspends.
 */
package com.google.android.play.core.ktx

import com.google.android.play.core.assetpacks.AssetPackStates
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.ProducerScope
import updates.StatesListener

class a_2(
    val block: CoroutineStackFrame,
    val channel: ProducerScope<Any?>,
    val excludedPacks: LinkedHashSet<String>,
) : StatesListener<AssetPackStates> {
    override fun onStatesChanged(states: AssetPackStates) {
        // The pack list is read again on every callback rather than kept by this listener.
        val current = (block as `AssetPackManagerKtxKt$requestProgressFlow$1`).`$packs`
        // Packs named in excludedPacks get no update here.
        for (packName in current.filter { it !in excludedPacks }) {
            val state = states.b[packName]!!
            try {
                (channel as SendChannel<Any?>).trySend(state)
            } catch (e: Exception) {
                // A failed send drops this update
            }
        }
    }
}
