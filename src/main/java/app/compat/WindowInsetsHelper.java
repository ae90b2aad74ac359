/*
 * Static wrappers that forward to platform setters on WindowInsets.Builder and
 * ShortcutInfo.Builder, and also cover a CoordinatorLayout attribute-saving call and a MediaStore
 * lookup. Each method only passes its arguments on, and no method keeps state. The two create
 * methods return a builder that the apply methods then change in place. Building the final
 * WindowInsets is left to the caller.
 */
package app.compat;

import android.app.Person;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class WindowInsetsHelper {

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static Uri getDownloadsContentUri() {
        // Asks for the downloads collection on the "external_primary" volume, which is the
        // platform's name for the primary shared storage volume.
        return MediaStore.Downloads.getContentUri ("external_primary");
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder createWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        // Seeds the builder from an existing WindowInsets instead of starting empty, as
        // createWindowInsetsBuilder does.
        return new WindowInsets.Builder(windowInsets);
    }

    public static void applyLocusId(ShortcutInfo.Builder builder,LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void applyLongLived(ShortcutInfo.Builder builder, boolean isLogLive) {
        // The flag goes through unchanged, and true marks the shortcut as long-lived.
        builder.setLongLived(isLogLive);
    }

    public static void applyPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder,Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void applyDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    public static void saveAttributeDataAtStart(CoordinatorLayout coordinatorLayout, Context context, int[] styleableAttrs, AttributeSet attrs, TypedArray defaultAttrs, int defaultStyleRes) {
        // Passes 0 as the default style attribute and the given value as the default style
        // resource. saveAttributeDataAtEnd does the opposite: it sets the attribute and passes 0
        // for the resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleableAttrs, attrs, defaultAttrs, 0, defaultStyleRes);
    }
    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void saveAttributeDataAtEnd(CoordinatorLayout coordinatorLayout, Context context, int[] styleableAttrs, AttributeSet attrs, TypedArray defaultAttrs, int defaultStyleAttr) {
        // Here the default style attribute is passed through and the default style resource is 0,
        // the reverse of saveAttributeDataAtStart.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleableAttrs, attrs, defaultAttrs, defaultStyleAttr, 0);
    }


}
