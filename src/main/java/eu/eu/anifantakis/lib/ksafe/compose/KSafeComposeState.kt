package eu.eu.anifantakis.lib.ksafe.compose

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Compose state, set under [policy], whose every new value is handed to [saver].
 */
class KSafeComposeState<T>(
    initialValue: T,
    private val saver: (T) -> Unit,
    policy: SnapshotMutationPolicy<T>
) : ReadWriteProperty<Any?, T> {
    private val state = mutableStateOf(initialValue, policy)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = state.value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        state.value = value
        saver(value)
    }
}
