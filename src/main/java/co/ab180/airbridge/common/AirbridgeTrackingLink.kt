/*
 * The two URIs of a tracking link: its short URL and its QR code URL.
 */
package co.ab180.airbridge.common

import android.net.Uri

data class AirbridgeTrackingLink(val shortURL: Uri, val qrcodeURL: Uri)
