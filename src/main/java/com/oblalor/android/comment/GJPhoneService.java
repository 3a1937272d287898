package com.oblalor.android.comment;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.oblalor.android.data.post.GJMessagePost;

/**
 * Bound service that watches the phone state and the call log for calls dialed from the app;
 * its binder (PhoneStateBinder) reports the call length to the bound screen's handler.
 */
public class GJPhoneService extends Service {
    PhoneStateBinder binder;
    PhoneStateReceiver phoneStateReceiver;
    TelephonyManager telephonyManager;
    ContentResolver contentResolver;
    long callStartTime;
    long callEndTime;
    boolean awaitingCallLog;
    private CallLogObserver callLogObserver;

    /** Forgets the call in progress and sets the post the next call is about. */
    static void resetCallState(GJPhoneService service, GJMessagePost post) {
        service.awaitingCallLog = false;
        service.callStartTime = 0;
        service.callEndTime = 0;
        service.binder.setPendingPost(post);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new PhoneStateBinder(this);
        contentResolver = getContentResolver();
        callLogObserver = new CallLogObserver(this, null);
        contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        contentResolver.unregisterContentObserver(callLogObserver);
        binder.unregister();
        super.onDestroy();
    }

    /** Notes when an outgoing call starts, and waits for its call-log row once the line is idle. */
    static final class PhoneStateReceiver extends BroadcastReceiver {
        final GJPhoneService service;

        PhoneStateReceiver(GJPhoneService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
                service.callStartTime = System.currentTimeMillis();
                service.binder.updateLastActivityTime();
                return;
            }
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                if (service.callStartTime == 0) {
                    service.callStartTime = System.currentTimeMillis();
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && service.callStartTime != 0) {
                service.awaitingCallLog = true;
            }
        }
    }
}
