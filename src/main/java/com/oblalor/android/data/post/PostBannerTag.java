package com.oblalor.android.data.post;

/**
 * A banner card shown on a post: picture, text and where a tap leads.
 */
public class PostBannerTag {
    public int id, bannerType, openMode;
    public String title, description, content, phone, link, jumpUrl, jumpData, imageUrl, imgUrl, coverUrl,
            thumbnailUrl, icon, style, type;
}
