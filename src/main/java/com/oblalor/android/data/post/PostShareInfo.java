package com.oblalor.android.data.post;

/**
 * A post's share campaign: text, link, pictures, share mode, and whether a bound phone is needed
 * (needPhone 0 means anyone may share).
 */
public class PostShareInfo {
    public String shareUrl, title, shareText, shareLogo, banner, introduce;
    public int shareMode, needPhone;
}
