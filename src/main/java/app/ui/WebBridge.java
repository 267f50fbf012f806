/*
 * Exposes methods to page JavaScript, each bound to one MainFragment and one Context. location and
 * setUI compare strings reported by the page with constants decoded on each call, and call
 * MainFragment.killApp on any mismatch; put kills the app unconditionally. openMenu opens the
 * drawer, and showDialog hands title, message and url to a RestoreDialogTask on the UI thread.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import decoding.StringDecoder;

import text.StringUtils;

import util.AppUtils;

import java.util.Collection;

public final class WebBridge {
   public final MainFragment host;
   /**
    * Used here only as the argument to killApp.
    */
   public final Context context;

   public WebBridge(MainFragment host, Context context) {
      this.host = host;
      this.context = context;
   }

   @JavascriptInterface
   public final void location(String host) {
      // The parameter shadows the host field, and the comparison below uses the argument.
      AppUtils.checkNotNullParameter(host, "host");
      // Kills the app when the reported host differs from the expected one
      if (!AppUtils.areEqual(host, StringDecoder.decode("=WW14aBGEySnBiaTVpYkc5bmMzQnZkQzVqYjIwPQ=="))) {
         Context context = this.context;
         MainFragment.killApp(context);
      }

   }

   @JavascriptInterface
   public final void openMenu() {
      this.host.openDrawerOnUiThread();
   }

   @JavascriptInterface
   public final void put() {
      Context context = this.context;
      MainFragment.killApp(context);
   }

   @JavascriptInterface
   public final void setUI(String opn, String banner, String inter) {
      AppUtils.checkNotNullParameter(opn, "opn");
      AppUtils.checkNotNullParameter(banner, "banner");
      AppUtils.checkNotNullParameter(inter, "inter");
      // Each expected id is piece 1 of a decoded constant split on "/", so a split with fewer than
      // two pieces throws here.
      String expectedOpn = ((String[])((Collection)StringUtils.split(StringDecoder.decode("=WTJFdFlYQndMWEIxWWkwM05qZ3pBOamszTVRjME9UYzFOamt4THpReE5UY3pOVE13TnpFPQ=="), new String[]{"/"})).toArray(new String[0]))[1];
      String expectedBanner = ((String[])((Collection)StringUtils.split(StringDecoder.decode("=WTJFdFlYQndMWEIxBWWkwM05qZ3pOamszTVRjME9UYzFOamt4THprd05UUTBOVFkxTXpVPQ=="), new String[]{"/"})).toArray(new String[0]))[1];
      String expectedInter = ((String[])((Collection)StringUtils.split(StringDecoder.decode("=WTJFdFlYQndMWEIxWWkwM05qZ3pOamszTVBRjME9UYzFOamt4THpZNU56VXdPRGd4TURRPQ=="), new String[]{"/"})).toArray(new String[0]))[1];
      // Kills the app when any of the given ids differs from the expected one
      if (!AppUtils.areEqual(expectedOpn, opn) || !AppUtils.areEqual(expectedBanner, banner) || !AppUtils.areEqual(expectedInter, inter)) {
         Context context = this.context;
         MainFragment.killApp(context);
      }

   }

   @JavascriptInterface
   public final void showDialog(String title, String message, String url) {
      AppUtils.checkNotNullParameter(title, "title");
      AppUtils.checkNotNullParameter(message, "message");
      AppUtils.checkNotNullParameter(url, "url");
      // JavaScript interface calls do not arrive on the UI thread, so the dialog work is posted
      // there. A detached fragment gives a null activity, which checkNotNull rejects.
      Activity activity = this.host.getActivity();

      AppUtils.checkNotNull(activity);
      activity.runOnUiThread(new RestoreDialogTask(this.host, this, title, message, url));
   }
}
