/*
 * Maps a public reader rule onto the internal rule-kind model by copying its fields. General rules
 * keep their tag and path, and pur rules also carry their query and their report flag.
 */
package io.bidmachine.analytics.internal.g;

import io.bidmachine.analytics.ReaderConfig;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

public abstract class RuleConverter {

    @NotNull
    public static final RuleEntry.Kind convert(@NotNull ReaderConfig.Rule rule) {
        if (rule instanceof ReaderConfig.Rule.GeneralRule) {
            ReaderConfig.Rule.GeneralRule generalRule = (ReaderConfig.Rule.GeneralRule) rule;
            return new RuleEntry.Kind.GeneralKind(
                    generalRule.getTag(),
                    generalRule.getPath()
            );
        } else if (rule instanceof ReaderConfig.Rule.PurRule) {
            ReaderConfig.Rule.PurRule purRule = (ReaderConfig.Rule.PurRule) rule;
            return new RuleEntry.Kind.PurKind(
                    purRule.getTag(),
                    purRule.getPath(),
                    purRule.getQuery(),
                    purRule.getShouldReport()
            );
        } else {
            // Any other Rule subtype fails with the same exception an exhaustive Kotlin when
            // raises. A new subtype therefore needs its own branch here.
            throw new NoWhenBranchMatchedException();
        }
    }
}
