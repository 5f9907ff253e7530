/*
 * Holds the subscription flag as a settable value and as an observable flow.
 */
package melon.mods.feature.main.domain

import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
interface SubscriptionStorage {
    fun observeSubscription(): Flow<Boolean>
    var hasSubscription: Boolean
}
