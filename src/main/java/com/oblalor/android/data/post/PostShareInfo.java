package com.oblalor.android.data.post;

/**
 * A post's share campaign: text, link, pictures, share mode, and whether a bound phone is needed
 * (needPhone 0 means anyone may share).
 */
public class PostShareInfo {
    public String shareUrl, url, title, text, shareText, imageUrl, iconUrl, shareLogo, banner, introduce;
    public int type, shareMode, needPhone;
}
