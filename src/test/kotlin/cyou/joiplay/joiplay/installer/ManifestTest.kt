/*
 * Checks how the default Json decodes Manifest. All seven keys are read in constructor order, and
 * description may be null. A missing description key, or any unknown key, must throw
 * SerializationException.
 */
package cyou.joiplay.joiplay.installer

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ManifestTest {
    /**
     * Holds six of the seven keys without braces, so that each case can append description, leave
     * it out, or add an extra key.
     */
    private val keys = """"id":"g1","name":"Game","version":"1.0","icon":"icon.png","executable":"Game.exe","type":"rpgmvxace""""

    /** manifest.json of a .jgp: every key is read; description may be null but must be present. */
    @Test
    fun manifestFields() {
        val manifest = Json.decodeFromString(Manifest.serializer(), """{$keys,"description":null}""")
        // Description is the fourth constructor argument, between version and icon.
        assertEquals(Manifest("g1", "Game", "1.0", null, "icon.png", "Game.exe", "rpgmvxace"), manifest)
        assertNull(manifest.description)
        val missing = runCatching { Json.decodeFromString(Manifest.serializer(), "{$keys}") }.exceptionOrNull()
        assertTrue(missing is SerializationException)
        // The default Json configuration does not ignore unknown keys, so "extra" alone makes
        // decoding fail even though description is present.
        val unknown = runCatching { Json.decodeFromString(Manifest.serializer(), """{$keys,"description":"d","extra":1}""") }
        assertTrue(unknown.exceptionOrNull() is SerializationException)
    }
}
