/*
 * History request extended with response counters; HistoryAdapter reads responseCount to build the
 * response line.
 */
package com.oblalor.android.garield.searchroom.model;

public final class ResponseRequest extends HistoryRequest {

    private static final long serialVersionUID = -3047956675422937359L;

    public int count;

    public int responseCount;

}
