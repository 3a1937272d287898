/*
 * Rebuilds JobsRecommend from a Parcel through its package-private constructor and makes typed
 * arrays of the requested size for Android's Parcelable handling.
 */
package com.oblalor.android.jobs.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从 Parcel 还原 JobsRecommend。
 */
final class JobsRecommendCreator implements Parcelable.Creator<JobsRecommend> {
    @Override
    public JobsRecommend createFromParcel(Parcel in) {
        return new JobsRecommend(in);
    }

    @Override
    public JobsRecommend[] newArray(int size) {
        return new JobsRecommend[size];
    }
}
