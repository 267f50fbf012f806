// Stand-in for the Google Mobile Ads SDK: the status of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}
