package com.dalong.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types a pick may return.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /**
     * Whether a type reported for picked content belongs to this set; "image/jpg" counts as JPEG and
     * "image/x-ms-bmp" as BMP.
     */
    public static boolean contains(Set<MimeType> types, String type) {
        if (type == null) {
            return false;
        }
        String t = type.toLowerCase();
        for (MimeType mimeType : types) {
            if (mimeType.mimeTypeName.equals(t)
                    || (mimeType == JPEG && t.equals("image/jpg"))
                    || (mimeType == BMP && t.equals("image/x-ms-bmp"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
