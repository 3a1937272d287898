/*
 * Copies a broker's profile, identity and contact details from a JSON object into public fields
 * and keeps the owning BrokerInfo. Every field is read with an opt accessor, so missing keys leave
 * strings empty, numbers 0 and flags false instead of failing.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

import org.json.JSONObject;

public final class UserProfile implements Serializable {
    /**
     * The owner.
     */
    final BrokerInfo owner;
    /**
     * user name.
     */
    public String name;
    /**
     * avatar.
     */
    public String avatar;
    /**
     * credit score.
     */
    public int creditScore;
    /**
     * city id.
     */
    public int cityId;
    /**
     * district id.
     */
    public int districtId;
    /**
     * township id.
     */
    public int streetId;
    /**
     * has identity card photo.
     */
    public boolean hasIcImage;
    /**
     * has business card photo.
     */
    public boolean hasBusinessCardImage;

    /**
     * city name.
     */
    public String cityName;
    /**
     * district name.
     */
    public String districtName;
    /**
     * agent contact number.
     */
    public int agentContactNum;
    /**
     * contact phone.
     */
    public String contactPhone;
    /**
     * contact name.
     */
    public String contactName;
    /**
     * township name.
     */
    public String streetName;
    /**
     * company name.
     */
    public String companyName;
    /**
     * customer address.
     */
    public String customerAddress;
    /**
     * customer name.
     */
    public String customerName;
    /**
     * customer latitude and longitude.
     */
    public String customerLatlng;

    /**
     * Constructor.
     *
     * @param owner the owner
     * @param json  json content
     */
    public UserProfile(BrokerInfo owner, JSONObject json) {
        this.owner = owner;
        // With a null json only owner is set, and every other field keeps its Java default, so the
        // string fields stay null.
        if (null != json) {
            try {
                name = json.optString("name");
                // name is the only field given an explicit non-null fallback here.
                if (null == name) {
                    name = "";
                }
                avatar = json.optString("avatar");
                creditScore = json.optInt("creditScore");
                cityId = json.optInt("cityId");
                // The keys mix naming styles: district_id, street_id, district_name and
                // street_name use underscores while the rest are camelCase. Some keys also differ
                // from their fields, such as ICImage for hasIcImage and agentUserContactNum for
                // agentContactNum, so renaming a field must keep these exact keys.
                districtId = json.optInt("district_id");
                streetId = json.optInt("street_id");
                // optBoolean accepts a JSON boolean or the string true or false in any case;
                // anything else gives false.
                hasIcImage = json.optBoolean("ICImage");
                hasBusinessCardImage = json.optBoolean("businessCardImage");
                cityName = json.optString("cityName");
                districtName = json.optString("district_name");
                agentContactNum = json.optInt("agentUserContactNum");
                contactPhone = json.optString("contactPhone");
                contactName = json.optString("contactName");
                streetName = json.optString("street_name");
                companyName = json.optString("companyName");
                customerAddress = json.optString("customerAddress");
                customerName = json.optString("customerName");
                customerLatlng = json.optString("customerLatlng");
            } catch (Exception e) {
                // A thrown exception is only printed, so the fields read before it stay set and
                // the rest keep their defaults.
                e.printStackTrace();
            }
        }
    }

    private static final long serialVersionUID = -3494771453328724058L;
}
