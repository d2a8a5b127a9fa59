package co.ab180.airbridge.core.thirdparty.common.ipc;

import android.os.Parcel;

/**
 * Readers of AIDL replies: the exception header, then the value.
 */
public final class Codecs {
    private Codecs() {
    }

    public static boolean createBoolean(Parcel reply) {
        reply.readException();
        return reply.readInt() != 0;
    }
}
