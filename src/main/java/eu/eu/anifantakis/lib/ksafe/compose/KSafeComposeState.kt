package eu.eu.anifantakis.lib.ksafe.compose

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

import eu.anifantakis.lib.ksafe.KSafe

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Creates a Compose state delegate backed by KSafe,
 * with a configurable [androidx.compose.runtime.SnapshotMutationPolicy].
 *
 * The default [androidx.compose.runtime.SnapshotMutationPolicy] is
 * [structuralEqualityPolicy], which suppresses recompositions when the
 * assigned value equals the current value. Pass a different policy
 * when you want other equality semantics.
 *
 * The initial value is read from KSafe when the delegate is provided;
 * every new value is written back to KSafe.
 *
 * @param key Optional storage key. If `null`, the property name is used.
 */
inline fun <reified T> mutableStateOf(
    key: String? = null,
    ksafe: KSafe,
    defaultValue: T,
    encrypted: Boolean = false,
    policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy()
): PropertyDelegateProvider<Any?, KSafeComposeState<T>> {
    // This block runs once, when the property is delegated, so the key and the initial read are
    // fixed at that point.
    return PropertyDelegateProvider { _, property ->

        val actualKey = key ?: property.name

        val initialValue = ksafe.getDirect(actualKey, defaultValue, encrypted)

        // The saver captures the same actualKey and encrypted flag used for the initial read, so
        // writes land where the value was loaded from.
        val saver = { newValueToSave: T ->
            ksafe.putDirect(actualKey, newValueToSave, encrypted)
        }
        KSafeComposeState(initialValue, saver, policy)
    }
}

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
