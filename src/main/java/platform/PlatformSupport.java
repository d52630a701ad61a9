package platform;

import java.lang.reflect.Method;

import random.RandomProvider;
import random.ThreadRandom;

/**
 * Base platform support; subclasses override what newer platform levels do better.
 */
public class PlatformSupport {

    /**
     * Attaches exception to cause as suppressed where Throwable.addSuppressed can be found;
     * otherwise does nothing.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        Method addSuppressed = findAddSuppressed();
        if (addSuppressed != null) {
            try {
                addSuppressed.invoke(cause, exception);
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * A random that keeps one java.util.Random per thread.
     */
    public RandomProvider getRandomProvider() {
        return new ThreadRandom();
    }

    private static Method findAddSuppressed() {
        for (Method method : Throwable.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals("addSuppressed") && types.length == 1 && types[0] == Throwable.class) {
                return method;
            }
        }
        return null;
    }
}
