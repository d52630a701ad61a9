/*
 * Holds one TagInfoAscii definition, OffsetTimeOriginal, tag number 36881 with length 7 in the
 * EXIF IFD, for use with Apache Commons Imaging.
 */
package com.lanlazo.renbedex.core;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;

public final class ExifTags {
    public static final ExifTags INSTANCE;
    private static final TagInfoAscii OffsetTimeOriginal;

    private ExifTags() {
    }

    public static final TagInfoAscii getOffsetTimeOriginal() {
        return OffsetTimeOriginal;
    }

    static {
        ExifTags instance = new ExifTags();
        INSTANCE = instance;
        OffsetTimeOriginal = new TagInfoAscii("OffsetTimeOriginal", 36881, 7, TiffDirectoryType.EXIF_DIRECTORY_EXIF_IFD);
    }
}
