package util;

import com.ixtafen.lib.log.IxtafenLog;

/**
 * Looks classes up by name on the class path.
 */
public class ClassChecker {

    /**
     * The class, or null when it is not on the class path.
     */
    public static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean exists(String className) {
        return findClass(className) != null;
    }

    public static void log(String msg) {
        IxtafenLog.i(msg);
    }
}
