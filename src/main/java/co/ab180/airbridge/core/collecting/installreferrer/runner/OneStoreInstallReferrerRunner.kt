/*
 * Contract for a OneStore referrer lookup: one suspend request that may give null, plus close.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import co.ab180.airbridge.core.collecting.installreferrer.dto.OneStoreReferrerInfoDto
import java.io.Closeable

internal interface OneStoreInstallReferrerRunner : Closeable {
    suspend fun request(): OneStoreReferrerInfoDto?
}
