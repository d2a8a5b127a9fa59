// Stand-in for the Play Store's install-referrer service. Not the store's code: a binder that
// answers the one call the SDK makes (a Bundle naming the package) with the referrer it holds, in
// the platform's AIDL reply layout.
package standin.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

public class InstallReferrerBinder extends Binder {
    private final String packageName;
    private final Bundle referrer = new Bundle();

    public InstallReferrerBinder(String packageName, String installReferrer, long clickSeconds, long installBeginSeconds) {
        this.packageName = packageName;
        referrer.putString("install_referrer", installReferrer);
        referrer.putLong("referrer_click_timestamp_seconds", clickSeconds);
        referrer.putLong("install_begin_timestamp_seconds", installBeginSeconds);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }
        Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        reply.writeNoException();
        if (request != null && packageName.equals(request.getString("package_name"))) {
            reply.writeInt(1);
            referrer.writeToParcel(reply, 0);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
