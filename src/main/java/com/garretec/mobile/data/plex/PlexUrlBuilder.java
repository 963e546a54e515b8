package com.garretec.mobile.data.plex;

public final class PlexUrlBuilder {
    /**
     * Concatenates str, str2 and accessTokenInt, then i in decimal: ("a","b","c",7) gives "abc7".
     */
    public static String concatParts(int i, String str, String str2, String accessTokenInt) { return new StringBuilder(str).append(str2).append(accessTokenInt).append(i).toString(); }
}
