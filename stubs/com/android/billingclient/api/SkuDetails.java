package com.android.billingclient.api;

/** Stand-in for Play Billing's SkuDetails (Play Billing not available here): used only as a type. */
public class SkuDetails {
}
