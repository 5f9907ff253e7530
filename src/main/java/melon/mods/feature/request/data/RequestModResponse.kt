package melon.mods.feature.request.data

import kotlinx.serialization.Serializable

/**
 * Serializable response with no fields.
 */
@Serializable
class RequestModResponse
