/*
 * Robolectric tests for Delegate, built two ways: over a ByteBuffer, where e is called with an
 * array of digests, an offset and a length, and over a CoordinatorLayout, where its
 * onApplyWindowInsets is called. The first test checks that a call at offset 10 covers exactly its
 * own four bytes, even after an earlier call at offset 0. The second checks that insets reach the
 * behaviors of fitsSystemWindows children in the order they were added, and stop once one behavior
 * consumes them.
 */
package app.core

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import coordinator.ChildLayoutParams
import coordinator.CoordinatorLayout
import java.nio.ByteBuffer
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DelegateTest {
    @Test fun aDigestAtALargerOffsetFollowsOneThatLeftALowerLimit() {
        // Byte i holds the value i, so the expected digest for range 10 to 13 covers the bytes 10,
        // 11, 12 and 13.
        val bytes = ByteArray(16) { it.toByte() }
        val feed = Delegate(ByteBuffer.wrap(bytes))
        // The digest from this first call is never read; the call only comes before the one under
        // test.
        feed.e(arrayOf(MessageDigest.getInstance("SHA-256")), 0, 4)
        val digest = MessageDigest.getInstance("SHA-256")
        feed.e(arrayOf(digest), 10, 4)
        // copyOfRange(10, 14) excludes its end, so the expected value covers the same four bytes
        // the call was given with offset 10 and length 4.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(bytes.copyOfRange(10, 14)), digest.digest())
    }

    @Test fun newInsetsReachEachFittingChildsBehaviorUntilOneConsumesThem() {
        val context = RuntimeEnvironment.getApplication()
        val layout = CoordinatorLayout(context)
        val seen = ArrayList<Int>()
        // Three children are added: index 0 passes the insets on, index 1 consumes them, and index
        // 2 would pass them on but should never be reached.
        listOf(false, true, false).forEachIndexed { i, consume ->
            val child = View(context).apply { fitsSystemWindows = true }
            layout.addView(child)
            child.layoutParams = ChildLayoutParams(10, 10).apply {
                behavior = object : androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior<View>() {
                    override fun onApplyWindowInsets(parent: androidx.coordinatorlayout.widget.CoordinatorLayout, child: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                        seen.add(i)
                        return if (consume) insets.consumeSystemWindowInsets() else insets
                    }
                }
            }
        }
        // Only a 24-pixel bottom system window inset is set, so the insets start out not consumed.
        val insets = WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 24)).build()
        val result = Delegate(layout, 0).onApplyWindowInsets(layout, insets)
        // Child 2 is missing from seen because child 1 consumed the insets, and the returned
        // insets report that they were consumed.
        assertEquals(listOf(0, 1), seen)
        assertTrue(result.isConsumed)
    }
}
