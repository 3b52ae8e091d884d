/*
 * Checks that the KSafe-backed delegate loads its first value from KSafe and writes each
 * assignment back under the same key and encryption flag.
 */
package eu.eu.anifantakis.lib.ksafe.compose

import eu.anifantakis.lib.ksafe.KSafe

import org.junit.Assert.assertEquals
import org.junit.Test

class KSafeComposeStateTest {
    private val ksafe = KSafe()

    @Test
    fun readsUnderPropertyNameAndWritesBack() {
        ksafe.putDirect("count", 3, false)
        // No key is given, so the property name "count" is the storage key.
        var count by mutableStateOf(ksafe = ksafe, defaultValue = 0)
        assertEquals(3, count)
        count = 5
        assertEquals(5, ksafe.getDirect("count", 0, false))
    }

    @Test
    fun explicitKeyAndEncryptedUseTheEncryptedPart() {
        ksafe.putDirect("token", "secret", true)
        var value by mutableStateOf("token", ksafe, "", encrypted = true)
        assertEquals("secret", value)
        value = "new"
        assertEquals("new", ksafe.getDirect("token", "", true))
        // The plain entry under "token" stays unset, so the default comes back.
        assertEquals("", ksafe.getDirect("token", "", false))
    }
}
