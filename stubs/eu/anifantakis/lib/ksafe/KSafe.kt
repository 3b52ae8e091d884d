// Stand-in for the KSafe storage library: keeps values in memory, encrypted and plain apart.
package eu.anifantakis.lib.ksafe

class KSafe {
    private val values = mutableMapOf<Pair<String, Boolean>, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getDirect(key: String, defaultValue: T, encrypted: Boolean): T =
        if ((key to encrypted) in values) values[key to encrypted] as T else defaultValue

    fun <T> putDirect(key: String, value: T, encrypted: Boolean) {
        values[key to encrypted] = value
    }
}
