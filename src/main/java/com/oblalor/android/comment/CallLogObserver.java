/*
 * Watches the call log for the end of a call the service is waiting on. The service's
 * awaitingCallLog flag allows one pass. That pass first reports the elapsed time measured by the
 * service to the binder's handler. It then reads the newest log row for the dialed number and, if
 * that row is outgoing, sends the logged duration with the binder's pending post.
 */
package com.oblalor.android.comment;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

final class CallLogObserver extends ContentObserver
{
    final GJPhoneService service;

    /**
     * Creates a content observer. The handler argument is not used; the
     * observer is created without one.
     */
    public CallLogObserver(GJPhoneService service, Handler handler)
    {
        super(null);

        this.service = service;
    }

    @Override
    public void onChange(final boolean selfChange)
    {
        super.onChange(selfChange);

        if (service.awaitingCallLog) {
            // The flag is cleared first, so later log changes for the same call are ignored until
            // the service sets it again.
            service.awaitingCallLog = false;

            service.callEndTime = System.currentTimeMillis();

            if (service.binder == null || service.binder.handler == null) {
                return;
            }

            if (TextUtils.isEmpty(service.binder.phoneNumber)) {
                return;
            }

            // call duration
            final int duration = (int)(service.callEndTime - service.callStartTime);
            service.binder.handler.obtainMessage(33554432, duration, -1, null).sendToTarget();

            if (service.contentResolver == null) {
                return;
            }

            final Cursor cursor = service.contentResolver.query(
                    CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER
                            + "=?", new String[] { service.binder.phoneNumber },
                    "date DESC");
            if (cursor == null) {
                return;
            }

            // Rows are sorted newest first, so only the most recent entry for this number counts;
            // an empty result sends nothing and keeps the number.
            if (cursor.moveToFirst()) {
                int type = cursor.getInt(cursor
                        .getColumnIndex(CallLog.Calls.TYPE));

                if (type != CallLog.Calls.OUTGOING_TYPE) {
                    cursor.close();
                    return;
                }

                int realCallDuration = cursor.getInt(cursor
                        .getColumnIndex(CallLog.Calls.DURATION));
                int what = 33554432;
                // The second message uses the code one above the duration message, so the handler
                // can tell the two apart.
                what += 1;
                service.binder.handler.obtainMessage(what,
                        realCallDuration, -1,
                        service.binder.pendingPost).sendToTarget();

                // Clearing the number makes the isEmpty check above skip later changes until a new
                // number is set.
                service.binder.phoneNumber = null;
            }

            cursor.close();
        }
    }

}
