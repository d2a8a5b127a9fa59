package co.ab180.airbridge.core.thirdparty.common.reflection;

import java.lang.reflect.InvocationHandler;

/**
 * Receives the calls made on a proxy of an interface that is only known by name.
 */
public abstract class ReflectionListener implements InvocationHandler {
}
