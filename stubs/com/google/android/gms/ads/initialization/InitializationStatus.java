// Stand-in for the Google Mobile Ads SDK (play-services-ads): the state of the ad adapters.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
