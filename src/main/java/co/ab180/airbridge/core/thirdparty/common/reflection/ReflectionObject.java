/*
 * Calls public methods on classes resolved by name at run time, either on a held instance or
 * statically. Lookup and call failures are turned into ReflectionException, so callers handle one
 * checked type.
 */
package co.ab180.airbridge.core.thirdparty.common.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps an instance of a class known only by name and calls its methods by name.
 */
public class ReflectionObject {
    private final Class<?> type;
    private final Object instance;

    public ReflectionObject(String className, Object instance) throws ReflectionException {
        this.type = classOf(className);
        this.instance = instance;
    }

    protected Object invokeMethod(String method) throws ReflectionException {
        // A call with no arguments passes empty type and argument arrays, so it finds only the
        // overload without parameters.
        return invokeMethod(method, new Class[0], new Object[0]);
    }

    protected Object invokeMethod(String method, Class<?>[] types, Object[] args) throws ReflectionException {
        return call(type, instance, method, types, args);
    }

    public static Object invokeStatic(String className, String method) throws ReflectionException {
        return invokeStatic(className, method, new Class[0], new Object[0]);
    }

    public static Object invokeStatic(String className, String method, Class<?>[] types, Object[] args) throws ReflectionException {
        return call(classOf(className), null, method, types, args);
    }

    private static Class<?> classOf(String className) throws ReflectionException {
        try {
            // LinkageError is caught as well, which covers a class that is found but fails to load
            // or initialize.
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new ReflectionException(e);
        }
    }

    private static Object call(Class<?> type, Object target, String name, Class<?>[] types, Object[] args) throws ReflectionException {
        try {
            // getMethod finds only public methods, inherited ones included, and matches the given
            // parameter types exactly.
            Method method = type.getMethod(name, types);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The target's own exception is unwrapped, so the cause of the ReflectionException is
            // what the called method threw.
            throw new ReflectionException(e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new ReflectionException(e);
        }
    }
}
