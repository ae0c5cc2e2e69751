/*
 * Two failure levels; FileErrorHandler deletes the file only for Unrecoverable.
 */
package unnamed;

public enum ErrorLevel {
    Recoverable,Unrecoverable
}
