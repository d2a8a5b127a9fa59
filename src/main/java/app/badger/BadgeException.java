package app.badger;

/**
 * Thrown by a Badger that cannot set the count.
 */
public class BadgeException extends Exception {
}
