package app.io;

import runtime.Preconditions;

import numeric.Strings;

import java.io.File;

abstract class FileNames extends FileBase {

    public static String getExtension(File file) {
        Preconditions.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Preconditions.checkNotNullExpressionValue(name, "getName(...)");
        // Takes the text after the last '.', so "a.tar.gz" gives "gz". A name without a dot gives
        // "".
        return Strings.substringAfterLast(name, '.', "");
    }
}
