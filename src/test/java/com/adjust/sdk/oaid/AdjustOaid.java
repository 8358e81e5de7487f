package com.adjust.sdk.oaid;

/**
 * On the tests' class path the app includes Adjust's OAID library, and not its IMEI one.
 */
public class AdjustOaid {
}
