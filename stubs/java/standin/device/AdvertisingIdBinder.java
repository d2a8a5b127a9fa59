// Stand-in for a device's advertising-id service: Google Play services' advertising-id service
// and Huawei's open-device-identifier (OAID) service. Not the vendors' code: a binder that answers
// the two calls the SDK makes, in the platform's AIDL reply layout.
package standin.device;

import android.os.Binder;
import android.os.Parcel;

public class AdvertisingIdBinder extends Binder {
    private final String descriptor;
    private final String id;
    private final boolean limitAdTracking;

    public AdvertisingIdBinder(String descriptor, String id, boolean limitAdTracking) {
        this.descriptor = descriptor;
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(descriptor);
        reply.writeNoException();
        if (code == FIRST_CALL_TRANSACTION) {
            reply.writeString(id);
        } else if (code == FIRST_CALL_TRANSACTION + 1) {
            reply.writeInt(limitAdTracking ? 1 : 0);
        } else {
            return false;
        }
        return true;
    }
}
