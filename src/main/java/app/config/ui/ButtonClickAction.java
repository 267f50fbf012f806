/*
 * Serves as one click listener with two behaviours chosen by kind. Kind 0 deletes the
 * configuration file picked in a Spinner, then drops it from the fragment's map and from the
 * Spinner's adapter. Any other kind slides a panel up or back down. The three Object slots hold
 * that behaviour's views or state and are cast on each click, so the constructor arguments must
 * match the order the casts expect.
 */
package app.config.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.documentfile.provider.DocumentFile;

import app.promo.ArrowIconSwapper;

import java.io.File;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ButtonClickAction implements View.OnClickListener {
  public final int kind;
  public final Object primary;
    public final Object secondary;
    public final Object tertiary;

  /**
   * For kind 0 pass the Spinner, the ConfigFragment and the ArrayAdapter; for any other kind pass
   * a Ref.BooleanRef, a ConstraintLayout and a LinearLayout.
   */
  public ButtonClickAction(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.primary = first;
      this.secondary = second;
      this.tertiary = third;
  }

    @Override
  public final void onClick(View view) {
      switch (kind) {
          case 0: {
              AdapterView spinner = (Spinner) primary;
              ConfigFragment fragment = (ConfigFragment) secondary;
              ArrayAdapter adapter = (ArrayAdapter) tertiary;
              // This runs outside the try, so a Spinner with nothing selected throws here. A name
              // missing from cfgListMap becomes the text "null" and goes down the file branch.
              String selected = spinner.getSelectedItem().toString();
              String path = String.valueOf(fragment.cfgListMap.get(selected));

              try {
                  // Content URIs are removed through their document provider, plain paths from the file system
                  if (StringsKt.startsWith(path, "content", false)) {
                      Context ctx = fragment.requireActivity();
                      Uri uri = Uri.parse(path);
                      DocumentFile doc = DocumentFile.fromSingleUri(ctx, uri);
                      if (doc.exists()) {
                          DocumentsContract.deleteDocument(ctx.getContentResolver(), doc.getUri());
                      }
                  } else {
                      File file = new File(path);
                      if (file.exists()) {
                          file.delete();
                      }
                  }

                  // The map and adapter are updated only when the delete step did not throw, so an
                  // exception from the provider leaves the entry listed.
                  fragment.cfgListMap.remove(selected);
                  adapter.remove(selected);
                  adapter.notifyDataSetChanged();
              } catch (Exception e) {
              }

              return;
          }
          default: {
              Ref.BooleanRef hide = (Ref.BooleanRef) primary;
              ConstraintLayout layout = (ConstraintLayout) secondary;
              LinearLayout arrowView = (LinearLayout) tertiary;
              // hide.element records whether the panel is collapsed. It is flipped at the start of the
              // animation, so a tap mid-animation reverses it.
              if (!hide.element) {
                  // Collapsing moves the layout up by its height minus the arrow's height, leaving
                  // a strip as tall as the arrow on screen. With a 600 px layout and an 80 px
                  // arrow it ends at -520.
                  layout.animate().translationXBy(0.0F).translationX(0.0F).translationYBy(0.0F).translationY((float)(-(layout.getHeight() - arrowView.getHeight()))).setDuration(1000L).withEndAction(new ArrowIconSwapper(arrowView, 0)).start();
                  hide.element = true;
              } else {
                  layout.animate().translationXBy(0.0F).translationX(0.0F).translationYBy((float)layout.getHeight()).translationY(0.0F).setDuration(1000L).withEndAction(new ArrowIconSwapper(arrowView, 1)).start();
                  hide.element = false;
              }

              return;
          }
      }
  }
}
