package app.io;

/**
 * Base of the file helpers; the helpers the code calls are in FileNames.
 */
abstract class FileBase {
}
