/*
 * Stores one called post as a serialized object in the private call_history directory, in a file
 * named by the post id. saveEntry creates an entry or bumps the count and time of an existing one.
 * loadEntry reads an entry back and deleteEntry removes its file. compareTo sorts entries with the
 * newest call first.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.GJMessagePost;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class HistoryEntry implements Serializable, Comparable {
    /**
     * A fixed serial version, so entry files already on disk keep matching this class when they
     * are read back.
     */
    private static final long serialVersionUID = -677363957330627644L;
    public GJMessagePost post;
    /**
     * Number of times saveEntry has recorded this post. It stays 0 only for entries built with the
     * no-argument constructor.
     */
    public int visitCount = 0;
    /**
     * Epoch milliseconds of the last save, taken from System.currentTimeMillis.
     */
    public long callTime = 0;

    // a new entry always starts with a single visit
    private HistoryEntry(int visitCount, long visitTime, GJMessagePost post) {
        super();
        this.visitCount = 1;
        this.callTime = visitTime;
        this.post = post;
    }

    public HistoryEntry() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("number = ");
        sb.append(this.visitCount);

        // Drops the milliseconds, so 1234567 becomes 1234000.
        long time = this.callTime / 1000 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        sb.append("callTime = ");
        sb.append(dateFormat.format(calendar.getTime()));

        sb.append("id = ");
        sb.append(this.post.getId());
        return sb.toString();
    }

    /**
     * Reads the file named exactly postId from call_history. The cast assumes the stored object is
     * a HistoryEntry.
     */
    public static HistoryEntry loadEntry(String postId) {
        String path = GJApplication.getInstance().getDir("call_history", Context.MODE_PRIVATE).getAbsolutePath();
        String absolutePath = new StringBuilder().append(path).append(File.separator).append(postId)
                .toString();
        return (HistoryEntry) DensityUtil2.readObject(new File(absolutePath).getAbsolutePath());
    }

    @Override
    public final int compareTo(Object object) {
        int ret = 0;
        HistoryEntry entry = (HistoryEntry) object;
        if (entry != null) {
            // A higher callTime sorts first: 2000 against 1000 gives -1, while equal times or a
            // null argument give 0.
            if (this.callTime > entry.callTime) {
                ret = -1;
            } else if (this.callTime < entry.callTime) {
                ret = 1;
            }
        }
        return ret;
    }

    public static void saveEntry(Context context, GJMessagePost post) {
        if (post != null) {
            String postId = post.getId();
            String[] result = context.getDir("call_history", Context.MODE_PRIVATE).list();
            boolean isFind = false;
            int i = 0;
            for (int length = result.length; i < length; i++) {
                String item = result[i];
                // Matching is by suffix, so a file named 112 also matches id 12. loadEntry then
                // reads the exact id, and if that yields null a fresh entry is created.
                if (item.endsWith(postId)) {
                    isFind = true;
                    break;
                }
            }

            HistoryEntry entry = null;
            if (isFind) {
                entry = HistoryEntry.loadEntry(postId);
                if (entry != null) {
                    long currentTime = System.currentTimeMillis();
                    entry.callTime = currentTime;
                    // An existing entry keeps its stored post object; only the time and the count
                    // change.
                    entry.visitCount++;
                } else {
                    HistoryEntry historyEntry = new HistoryEntry(1,
                            System.currentTimeMillis(), post);
                    entry = historyEntry;
                }
            } else {
                HistoryEntry historyEntry = new HistoryEntry(1, System.currentTimeMillis(), post);
                entry = historyEntry;
            }

            String path = context.getDir("call_history", Context.MODE_PRIVATE).getAbsolutePath();
            String absolutePath = new StringBuilder().append(path).append(File.separator)
                    .append(post.getId()).toString();
            // Writes the entry under the post id, the same file name that loadEntry and
            // deleteEntry use.
            DensityUtil2.saveObject(entry, new File(absolutePath).getAbsolutePath());
        }
    }

    public static void deleteEntry(Context context, String postId) {
        String path = context.getDir("call_history", Context.MODE_PRIVATE).getAbsolutePath();
        try {
            File file = new File(new StringBuilder().append(path).append(File.separator)
                    .append(postId).toString());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown, so a caller looping over several ids keeps
            // going.
            Logger.log("delOneHistory", e.toString());
        }
    }
}
