/*
 * Keeps the subscription flag in memory, starting as false; the setter updates the same state flow
 * that observeSubscription returns, so observers see each new distinct value.
 */
package melon.mods.feature.main.data

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import melon.mods.feature.main.domain.SubscriptionStorage

class SubscriptionInMemoryStorage @Inject constructor() : SubscriptionStorage {

    private val subscriptionState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override var hasSubscription: Boolean
        get() = subscriptionState.value
        set(value) { subscriptionState.value = value }

    override fun observeSubscription(): Flow<Boolean> = subscriptionState
}
