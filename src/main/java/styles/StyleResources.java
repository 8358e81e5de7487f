/*
 * Public, non-final static int fields that hold style resource ids. The class has no behaviour of
 * its own.
 */
package styles;

/**
 * Style resource ids.
 */
public abstract class StyleResources {
    public static
    int styleRes0120 = 2132017440,
            styleRes0123 = 2132017443,
            styleRes0124 = 2132017444,
            styleRes0125 = 2132017445,
            styleRes0126 = 2132017446;
}
