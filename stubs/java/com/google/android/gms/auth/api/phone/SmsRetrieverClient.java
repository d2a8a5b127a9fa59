// Stand-in for the SMS retriever client of Play services (a device service; play-services-auth-api-phone is
// served by no reachable registry): starting a listening tells the device stand-in (standin.SmsRetrieverDevice)
// what the app waits for.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import standin.SmsRetrieverDevice;

public class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    /** Listens for one message to the app: the device broadcasts the message, or a timeout. */
    public Task<Void> startSmsRetriever() {
        SmsRetrieverDevice.start(context, SmsRetriever.EXTRA_SMS_MESSAGE);
        return new Task<>();
    }

    /** Listens for one message to show the user: the device broadcasts a consent request, or a timeout. */
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        SmsRetrieverDevice.start(context, SmsRetriever.EXTRA_CONSENT_INTENT);
        return new Task<>();
    }
}
