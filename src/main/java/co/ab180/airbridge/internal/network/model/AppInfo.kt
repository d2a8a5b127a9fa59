/*
 * Carries app identity as three non-null strings, with versionCode held as text rather than a
 * number; each serialized key matches its property name.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.AppInfoRule

@RuleWith(AppInfoRule::class)
data class AppInfo(
    @SerializedName("version") val version: String,
    @SerializedName("versionCode") val versionCode: String,
    @SerializedName("packageName") val packageName: String
)
