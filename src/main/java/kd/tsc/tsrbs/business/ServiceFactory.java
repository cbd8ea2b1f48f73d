/*
 * Keeps one instance per class in a concurrent map, made on first request through the no-argument
 * constructor; a reflective failure surfaces as IllegalStateException.
 */
package kd.tsc.tsrbs.business;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description：服务工厂，每个服务类只创建一个实例，首次使用时创建
 * @title: ServiceFactory
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.computeIfAbsent(clazz, key -> {
            try {
                return key.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
