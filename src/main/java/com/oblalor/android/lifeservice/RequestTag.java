package com.oblalor.android.lifeservice;

/**
 * Tag of a life-service request: which post it asks for and the key that matches its answer.
 */
public class RequestTag {
    public String puid;
    public String requestKey;
    public String categoryName;
    public int sourceType;
    public String extraParam;
}
