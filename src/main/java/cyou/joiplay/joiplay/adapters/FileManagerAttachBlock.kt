/*
 * A coroutine block that runs FileManagerAdapter.loadCurrentDirectory and returns its result as
 * the block's own.
 */
package cyou.joiplay.joiplay.adapters

import kotlinx.coroutines.CoroutineScope

/** The block FileManagerAdapter launches when attached: lists its starting folder. */
internal class FileManagerAttachBlock(private val adapter: FileManagerAdapter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = adapter.loadCurrentDirectory()
}
