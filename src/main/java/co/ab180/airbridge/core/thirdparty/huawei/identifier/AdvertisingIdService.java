/*
 * Queries a remote open-device-identifier service over a binder and returns its ID and its
 * limit-ad-tracking flag. Both methods send a fixed transaction code with data from obtainData,
 * read the reply and recycle it in finally. Failures never reach the caller: an Exception from
 * transact, from readException or from decoding yields "" for getId and false for
 * isLimitAdTrackingEnabled.
 */
package co.ab180.airbridge.core.thirdparty.huawei.identifier;

import android.os.IBinder;
import android.os.Parcel;

import co.ab180.airbridge.core.thirdparty.common.ipc.BaseProxy;
import co.ab180.airbridge.core.thirdparty.common.ipc.Codecs;

public class AdvertisingIdService extends BaseProxy {
    private static final String SERVICE_DESCRIPTOR =
            "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    private static final int GET_ID_TRANSACTION = 1;
    private static final int IS_LIMIT_AD_TRACKING_TRANSACTION = 2;

    public AdvertisingIdService(IBinder iBinder) {
        super(iBinder, SERVICE_DESCRIPTOR);
    }

    public String getId() {
        String advertisingId = "";
        Parcel result = null;
        try {
            result = transact(GET_ID_TRANSACTION, obtainData());
            // readException rethrows an exception recorded in the reply header, so a service-side
            // error ends in the catch and leaves advertisingId as "".
            result.readException();
            String oaidResult = result.readString();
            // Keeps the non-null contract of getId: a null string from the reply leaves the ""
            // default in place.
            if (oaidResult != null) {
                advertisingId = oaidResult;
            }
        } catch (Exception ignored) {
        } finally {
            if (result != null) result.recycle();
        }
        return advertisingId;
    }

    public boolean isLimitAdTrackingEnabled() {
        boolean isLatEnabled = false;
        Parcel result = null;
        try {
            result = transact(IS_LIMIT_AD_TRACKING_TRANSACTION, obtainData());
            // Decoding the flag is left to Codecs.createBoolean; if it throws, the catch below
            // keeps the false default.
            isLatEnabled = Codecs.createBoolean(result);
        } catch (Exception ignored) {
        } finally {
            if (result != null) result.recycle();
        }
        return isLatEnabled;
    }
}
