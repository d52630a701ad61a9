/*
 * Returns the text after the last dot in the file's name, or "" if there is no dot: "a.tar.gz"
 * gives "gz", "README" gives "".
 */
package app.io;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.io.File;

abstract class FileNames extends FileBase {

    public static String getExtension(File file) {
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return StringsKt.substringAfterLast(name, '.', "");
    }
}
