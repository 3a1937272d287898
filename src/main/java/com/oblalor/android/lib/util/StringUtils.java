package com.oblalor.android.lib.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;

/** String helpers: number parsing, hashes, unicode escapes and image URLs sized to a width and height. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }




    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String s) {
        try {
            byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(Integer.toHexString((x & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }


    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Makes a string usable as a file name. */
    public static String sanitize(String s) {
        return s == null ? null : s.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    /** Turns \\uXXXX escapes into the characters they stand for. */
    public static String ascii2Native(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (Exception e) {
                    // not an escape: copied as is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }


    /** A number without trailing zeros; text that is no number comes back unchanged. */
    public static String formatNumber(String s) {
        try {
            return new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return s;
        }
    }

    /** A ratio such as 0.35 or 35 as "35%". */
    public static String formatRatio(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim().replace("%", ""));
            if (d.compareTo(BigDecimal.ONE) <= 0) {
                d = d.movePointRight(2);
            }
            return d.stripTrailingZeros().toPlainString() + "%";
        } catch (Exception e) {
            return s;
        }
    }

    /** A price change as "-3.2%"; null when there is none. */
    public static String formatPriceChange(String s) {
        if (TextUtils.isEmpty(s) || "null".equals(s)) {
            return null;
        }
        String n = formatNumber(s.replace("%", ""));
        try {
            new BigDecimal(n);
        } catch (Exception e) {
            return null;
        }
        return n + "%";
    }


    /** Web addresses without a scheme get http://. */
    public static String formatUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }


    public static String getFileName(String url) {
        return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
    }

    /** The full-size image: the URL without a size suffix. */
    public static String getImageUrl(String url) {
        return url == null ? null : url.replaceFirst("_\\d+-\\d+c?(\\.\\w+)$", "$1");
    }

    /**
     * The image at url sized to width x height (cropped to fill it when crop is set): "_WIDTH-HEIGHT[c]"
     * goes before the extension. Sizes below 1 leave the URL as it is.
     */
    public static String getSizedImageUrl(String url, int width, int height, boolean crop) {
        if (isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        url = getImageUrl(url);
        int dot = url.lastIndexOf('.');
        if (dot <= url.lastIndexOf('/')) {
            dot = url.length();
        }
        return url.substring(0, dot) + "_" + width + "-" + height + (crop ? "c" : "") + url.substring(dot);
    }

    public static String getSizedImageUrl(String url, int width, int height) {
        return getSizedImageUrl(url, width, height, false);
    }


    public static String buildImageUrl(String url, int w, int h, boolean crop) {
        return getSizedImageUrl(url, w, h, crop);
    }

    public static String buildImageUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }


    public static String buildThumbUrl(String url, int w, int h, boolean crop) {
        return getSizedImageUrl(url, w, h, crop);
    }

    public static String buildThumbUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }






    public static String resizeUrl(String url, int w, int h, boolean crop) {
        return getSizedImageUrl(url, w, h, crop);
    }

    public static String resizeUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }

    public static String getThumbUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }

    public static String getThumbnailUrl(String url, int w, int h, boolean crop) {
        return getSizedImageUrl(url, w, h, crop);
    }

    public static String getThumbnailUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }

    public static String getNewImageUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }

    public static String toSizeImgUrl(String url, int w, int h) {
        return getSizedImageUrl(url, w, h, false);
    }



    /** A small square thumbnail of the image. */
    public static String toThumbUrl(String url) {
        return getSizedImageUrl(url, 120, 120, true);
    }

    /** Logs how long a web page of the given type took to load. */
    public static void addWebViewLog(int page, int type, long start, long end) {
        Logger.debug("WebViewLog", page + "/" + type + ": " + (end - start) + " ms");
    }
}
