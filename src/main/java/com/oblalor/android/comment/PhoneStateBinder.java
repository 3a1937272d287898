/*
 * Binder handed out by GJPhoneService to hold the state of one tracked call: the dialed number,
 * the post to attach to the result, and the Handler that CallLogObserver reports to. register and
 * unregister add and remove the service's receiver for phone-state changes and new outgoing calls.
 * The receiver and TelephonyManager are created lazily on first registration. The synchronized
 * methods share one lock with the setters.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.oblalor.android.data.post.GJMessagePost;

public final class PhoneStateBinder extends Binder
{

    GJMessagePost pendingPost;
    
    String phoneNumber;
    
    public Handler handler;

    private boolean registered = false;
    
    private boolean callActive = false;
    
    final GJPhoneService service;

    private long lastActivityTime = 0;
    
    public PhoneStateBinder(GJPhoneService service)
    {
        this.service = service;
    }

    /**
     * Set only by updateLastActivityTime, and 0 until that is first called.
     */
    public long getLastActivityTime()
    {
        return lastActivityTime;
    }
    
    public void updateLastActivityTime()
    {
        lastActivityTime = System.currentTimeMillis();
    }
    
    public synchronized void register()
    {
        // Guarded by registered, so a second call before unregister does not register the receiver
        // again.
        if (!registered) {
            if (service.phoneStateReceiver == null) {
                service.phoneStateReceiver = new GJPhoneService.PhoneStateReceiver(
                        service);
            }

            if (service.telephonyManager == null) {
                service.telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

            service.registerReceiver(service.phoneStateReceiver, filter);

            registered = true;
        }
    }

    synchronized void unregister()
    {
        // Unregistering also resets the service's call state and drops the handler. After the next
        // register, a new handler must be set, because CallLogObserver returns early while it is
        // null.
        if (registered) {
            service.unregisterReceiver(service.phoneStateReceiver);

            registered = false;
            GJPhoneService.resetCallState(service, null);
            if (handler != null) {
                handler = null;
            }
        }
    }
    
    public synchronized void setHandler(
            final Handler handler)
    {
        this.handler = handler;
    }
    
    /** Forgets the pending call before a new one is dialed. */
    public synchronized void reset() {
        // Only the number is cleared here; pendingPost and the handler are kept.
        phoneNumber = null;
        GJPhoneService.resetCallState(service, null);
    }

    public synchronized void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    public synchronized void setPendingPost(GJMessagePost pendingPost)
    {
        this.pendingPost = pendingPost;
    }
    
    public synchronized boolean isCallActive()
    {
        return callActive;
    }
    
    private synchronized void setCallActive(boolean callActive)
    {
        this.callActive = callActive;
    }
}
