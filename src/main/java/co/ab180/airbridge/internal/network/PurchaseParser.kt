/*
 * Turns a billing purchase's raw JSON and signature into a Purchase that also carries the JSON
 * fields as a string-keyed attribute map.
 */
@file:JvmName("PurchaseParser")

package co.ab180.airbridge.internal.network

import co.ab180.airbridge.common.Purchase
import co.ab180.airbridge.core.common.parser.json.JSONTo
import co.ab180.airbridge.internal.billing.PurchaseWrapper
import org.json.JSONObject

fun parsePurchase(purchaseWrapper: PurchaseWrapper): Purchase? {
  // Any exception thrown while parsing the wrapper becomes a null result instead of propagating.
  return runCatching { parsePurchase(purchaseWrapper.originalJson, purchaseWrapper.signature) }.getOrNull()
}

fun parsePurchase(
  originalJson: String,
  signature: String,
): Purchase {
  // Malformed JSON yields empty attributes, but a Purchase is still returned with the raw JSON and
  // signature. Entries whose keys are not Strings are dropped.
  val attributes: Map<String, Any?> =
    try {
      val parsedOriginalJson =
        JSONTo.INSTANCE.toMapNullableValue(
          JSONObject(originalJson),
        ) as Map<*, *>

      parsedOriginalJson.filterKeys { it is String } as Map<String, Any?>
    } catch (e: Exception) {
      emptyMap()
    }

  return Purchase(
    originalJson,
    signature,
    attributes,
  )
}
