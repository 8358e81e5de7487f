/*
 * Derives a rule's cache key from the file that subclasses map it to. The key changes whenever
 * that file's modification time or size changes.
 */
package io.bidmachine.analytics.internal.w;

import io.bidmachine.analytics.ReaderConfig;
import io.bidmachine.analytics.internal.r.CacheKeyProvider;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileFingerprintProvider extends CacheKeyProvider {

    @NotNull
    public abstract File getCacheFile(@NotNull ReaderConfig.Rule rule);

    @Nullable
    @Override
    public Object getCacheKey(@NotNull ReaderConfig.Rule rule, @NotNull Continuation<? super Object> continuation) {
        File file = getCacheFile(rule);
        if (file.exists()) {
            // For example, a lastModified of 5000 and a length of 12 give "5000_12". Same-size
            // rewrites within one timestamp tick keep the old key.
            return file.lastModified() + "_" + file.length();
        } else {
            // A missing file surfaces as FileNotFoundException, although the signature declares no
            // checked exception.
            throw sneakyThrow(new FileNotFoundException());
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
