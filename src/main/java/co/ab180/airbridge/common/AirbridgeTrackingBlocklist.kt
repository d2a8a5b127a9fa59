package co.ab180.airbridge.common

/**
 * Identifiers the app can keep out of what the SDK collects.
 */
enum class AirbridgeTrackingBlocklist(val value: String) {
    GAID("gaid"),
    OAID("oaid"),
    FIRE_ADID("fire_adid"),
    APP_SET_ID("app_set_id"),
}
