/*
 * Maps a numeric font weight to one of the provider's four typefaces; shouldUseFallback always
 * returns false.
 */
package font;

import android.graphics.Typeface;

import com.yandex.div.core.font.DivTypefaceProvider;

public abstract class TypefaceUtils {
    public static Typeface getTypefaceForWeight(DivTypefaceProvider typefaceProvider, int fontWeight) {
        // Below 0 gives bold, 0 to 349 light, 350 to 449 regular, 450 to 599 medium, and 600 or
        // more bold; for example, 500 gives medium.
        if (fontWeight >= 350 || fontWeight < 0) {
            return fontWeight < 0 ? typefaceProvider.getBold() : fontWeight < 450 ? typefaceProvider.getRegular() : fontWeight < 600 ? typefaceProvider.getMedium() : typefaceProvider.getBold();
        } else {
            return typefaceProvider.getLight();
        }
    }

    public static boolean shouldUseFallback(DivTypefaceProvider typefaceProvider) {
        return false;
    }
}
