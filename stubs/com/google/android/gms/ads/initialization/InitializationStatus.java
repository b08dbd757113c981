// Stand-in for Google Mobile Ads' InitializationStatus: handed over once the SDK has started.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
