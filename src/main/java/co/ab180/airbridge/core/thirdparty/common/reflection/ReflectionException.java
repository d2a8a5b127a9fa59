package co.ab180.airbridge.core.thirdparty.common.reflection;

/**
 * A class, method or call reached by name failed.
 */
public class ReflectionException extends Exception {
    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
