// Stand-in for an R8-merged helper class: kotlinx.coroutines' launch with its defaults (n) and
// withContext (t), and the HTML player's option loaders (o from a file, p from the settings
// JSON), in the forms the app's Java and Kotlin files call them.
package com.google.android.play.core.assetpacks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object g1_2 {
    @JvmStatic
    fun n(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        action: suspend CoroutineScope.() -> Unit,
        mask: Int = 0
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, action)

    @JvmStatic
    suspend fun <T> t(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    @JvmStatic
    fun o(config: config.GameConfig, file: java.io.File) = config.loadFile(file)

    @JvmStatic
    fun p(config: config.GameConfig, json: String?) = config.loadSettings(json)
}
