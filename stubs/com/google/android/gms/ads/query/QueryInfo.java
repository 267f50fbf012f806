// Stand-in for the Google Mobile Ads SDK: the query a server-side ad request is made with. The
// stand-in's query names the format asked for, and is reported on the main thread.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        QueryInfo info = new QueryInfo("format=" + format.name());
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
    }
}
