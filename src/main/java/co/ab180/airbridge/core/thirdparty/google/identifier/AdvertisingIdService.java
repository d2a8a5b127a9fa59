/*
 * Sends binder transactions to a remote advertising-ID service and turns the replies into plain
 * Java values. Each call builds its request with obtainData, sends one transaction code through
 * BaseProxy.transact, reads the reply parcel and recycles it in a finally block. Any Exception is
 * caught and dropped, so getId falls back to an empty string and isLimitAdTrackingEnabled falls
 * back to false.
 */
package co.ab180.airbridge.core.thirdparty.google.identifier;

import android.os.IBinder;
import android.os.Parcel;

import co.ab180.airbridge.core.thirdparty.common.ipc.BaseProxy;
import co.ab180.airbridge.core.thirdparty.common.ipc.Codecs;

public class AdvertisingIdService extends BaseProxy {
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * Transaction codes sent to the remote service; the reply layout read below must match what
     * the service writes for each code.
     */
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
            // readException throws if the service wrote an exception into the reply; the catch
            // below turns that into the empty-string result.
            result.readException();
            String adId = result.readString();
            // A null string in the reply is treated like a failure, so callers get "" rather than
            // null.
            if (adId != null) {
                advertisingId = adId;
            }
        } catch (Exception ignored) {
        } finally {
            // result stays null if transact itself threw, hence the check; otherwise the reply is
            // recycled on both the success and the failure path.
            if (result != null) result.recycle();
        }
        return advertisingId;
    }

    public boolean isLimitAdTrackingEnabled() {
        boolean result = false;
        Parcel transactResult = null;
        try {
            transactResult = transact(IS_LIMIT_AD_TRACKING_TRANSACTION, obtainData());
            result = Codecs.createBoolean(transactResult);
        } catch (Exception ignored) {
        } finally {
            if (transactResult != null) transactResult.recycle();
        }
        return result;
    }
}
