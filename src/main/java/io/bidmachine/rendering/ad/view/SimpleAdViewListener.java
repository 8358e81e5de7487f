/*
 * Narrows the generic ad-view listener callbacks to AdView. Each event is declared twice: once
 * with an AdView parameter, and once as the inherited Object-typed method re-declared here. No
 * default bodies are given, so an implementer must supply both forms of every callback. No form
 * forwards to the other.
 */
package io.bidmachine.rendering.ad.view;

import io.bidmachine.rendering.model.BrokenCreativeEvent;
import io.bidmachine.rendering.model.PrivacySheetParams;
import io.bidmachine.util.SystemComponent;
import io.bidmachine.util.viewabilitytracker.model.ActionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SimpleAdViewListener extends AdViewListener {
    void onAdLoaded(@NotNull AdView adView);

    @Override
    void onAdLoaded(Object ad);

    /**
     * Load and show failures carry the rendering model's Error, annotated non-null.
     */
    void onAdFailToLoad(@NotNull AdView adView, @NotNull io.bidmachine.rendering.model.Error error);

    @Override
    void onAdFailToLoad(Object ad, io.bidmachine.rendering.model.Error error);

    void onAdShown(@NotNull AdView adView);

    @Override
    void onAdShown(Object ad);

    void onAdFailToShow(@NotNull AdView adView, @NotNull io.bidmachine.rendering.model.Error error);

    @Override
    void onAdFailToShow(Object ad, io.bidmachine.rendering.model.Error error);

    void onAdExpired(@NotNull AdView adView);

    @Override
    void onAdExpired(Object ad);

    void onAdAppeared(@NotNull AdView adView);

    @Override
    void onAdAppeared(Object ad);

    void onAdDisappeared(@NotNull AdView adView);

    @Override
    void onAdDisappeared(Object ad);

    void onAdFinished(@NotNull AdView adView);

    @Override
    void onAdFinished(Object ad);

    /**
     * The component is nullable, so click handlers must cope with no component being given.
     */
    void onAdClicked(@NotNull AdView adView, @Nullable SystemComponent component);

    @Override
    void onAdClicked(Object ad, SystemComponent component);

    void onOpenPrivacySheet(@NotNull AdView adView, @NotNull PrivacySheetParams privacySheetParams);

    @Override
    void onOpenPrivacySheet(Object ad, PrivacySheetParams privacySheetParams);

    /**
     * This callback uses the util package's Error, not the rendering one, and it may be null.
     */
    void onViewabilityEvent(@NotNull AdView adView, @NotNull ActionEvent adEvent, @Nullable io.bidmachine.util.Error error);

    @Override
    void onViewabilityEvent(Object ad, ActionEvent adEvent, io.bidmachine.util.Error error);

    /**
     * Both the AdView and the event are annotated non-null.
     */
    void onBrokenCreativeEvent(@NotNull AdView adView, @NotNull BrokenCreativeEvent event);

    @Override
    void onBrokenCreativeEvent(Object ad, BrokenCreativeEvent event);
}
