// Stand-in for an internal of the Google Mobile Ads SDK: the settings, each flag at its default.
package adsconfig;

import com.google.android.gms.internal.ads.df;

public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object read(df flag) {
            return flag.defaultValue;
        }
    }
}
