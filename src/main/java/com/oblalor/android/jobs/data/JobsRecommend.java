/*
 * Carries one recommended job as eight strings that can travel in a Parcel. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The two lists must therefore change together. Any field may be null,
 * since writeString and readString carry null.
 */
package com.oblalor.android.jobs.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐职位，作为 Parcelable 列表传给 RecommendJobsActivity。
 */
public final class JobsRecommend implements Parcelable {
    private String puid;
    private String title;
    private String price;
    private String districtName;
    private String streetName;
    private String city;
    private String province;
    private String time;

    /**
     * Android looks up this public static CREATOR field to rebuild instances, and
     * JobsRecommendCreator calls the Parcel constructor below.
     */
    public static final Parcelable.Creator<JobsRecommend> CREATOR = new JobsRecommendCreator();

    public JobsRecommend() {
    }

    /**
     * Package-private, so code outside this package cannot build a JobsRecommend from a Parcel
     * directly.
     */
    JobsRecommend(Parcel in) {
        puid = in.readString();
        title = in.readString();
        price = in.readString();
        districtName = in.readString();
        streetName = in.readString();
        city = in.readString();
        province = in.readString();
        time = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(puid);
        out.writeString(title);
        out.writeString(price);
        out.writeString(districtName);
        out.writeString(streetName);
        out.writeString(city);
        out.writeString(province);
        out.writeString(time);
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    /**
     * city, province and time have getters only, so apart from the Parcel constructor nothing here
     * sets them and they stay null.
     */
    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getTime() {
        return time;
    }
}
