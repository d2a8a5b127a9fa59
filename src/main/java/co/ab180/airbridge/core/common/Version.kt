package co.ab180.airbridge.core.common

/**
 * @property [major] Major version number.
 * @property [minor] Minor version number.
 * @property [patch] Patch version number.
 */
internal data class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
  /**
   * Compares numerically by major, then minor, then patch, so 1.10.0 is greater than 1.9.9.
   */
  override fun compareTo(other: Version) = compareValuesBy(this, other, Version::major, Version::minor, Version::patch)
  override fun toString() = "$major.$minor.$patch"
}
