/*
 * A public subclass through which code outside the package reaches the package-private FileNames
 * helpers.
 */
package app.io;

public abstract class FileSupport extends FileNames {
}
