/*
 * Provides accessibility for a scrolling container in one of two modes set by variant. Variant 0
 * reports its NestedScrollView host as a ScrollView, announcing whether it can scroll, its offsets
 * and its range. It offers scroll actions only where movement is possible and performs them by
 * smooth-scrolling one padded page. scrollRange supplies the range to all three callbacks. Other
 * variants defer to the base delegate and change only the node's parent.
 */
package app.ui3;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import android.view.ViewGroup;

/**
 * Variant 0 expects a NestedScrollView host. Any other variant only delegates, clearing the parent
 * unless DrawerLayout would include the host for accessibility.
 */
public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int variant;

    public ScrollViewAccessibilityDelegate(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (variant) {
            case 0: {
                super.onInitializeAccessibilityEvent(host, event);
                NestedScrollView scroller = (NestedScrollView)host;
                event.setClassName(ScrollView.class.getName());
                // Both the scrollable flag and the maximum vertical scroll come from scrollRange,
                // so a child no taller than the padded viewport reports no scrolling.
                event.setScrollable(scrollRange(scroller) > 0);
                event.setScrollX(scroller.getScrollX());
                event.setScrollY(scroller.getScrollY());
                AccessibilityRecordCompat.setMaxScrollX(event, scroller.getScrollX());
                AccessibilityRecordCompat.setMaxScrollY(event, scrollRange(scroller));
                break;
            }
            default:
                super.onInitializeAccessibilityEvent(host, event);
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // unwrap gives the platform node, so setScrollable and setParent are called on it
        // directly.
        AccessibilityNodeInfo nodeInfo = info.unwrap();
        switch (variant) {
            case 0: {
                super.onInitializeAccessibilityNodeInfo(host, info);
                NestedScrollView scroller = (NestedScrollView)host;
                info.setClassName(ScrollView.class.getName());
                // A disabled view gets no scroll actions. Mid-content both directions are added;
                // at scrollY 0 only forward and down are added, and at scrollY equal to the range
                // only backward and up.
                if (scroller.isEnabled()) {
                    int scrollRange = scrollRange(scroller);
                    if (scrollRange > 0) {
                        nodeInfo.setScrollable(true);
                        if (scroller.getScrollY() > 0) {
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                        }

                        if (scroller.getScrollY() < scrollRange) {
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                        }
                    }
                }
                break;
            }
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
                // A host that excludes itself from accessibility gets no parent; both the compat
                // virtual parent id and the platform parent view are cleared.
                if (host.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO || host.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) {
                    info.mParentVirtualDescendantId = -1;
                    nodeInfo.setParent((View)null);
                }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        switch (variant) {
            case 0: {
                // The base delegate gets the first chance, and only actions it leaves unhandled
                // are treated as scrolls.
                boolean result = super.performAccessibilityAction(view, action, arguments);
                if (result) {
                    return true;
                }

                NestedScrollView scroller = (NestedScrollView) view;
                if (!scroller.isEnabled()) return false;

                int viewportHeight = scroller.getHeight();
                Rect visibleRect = new Rect();
                // When the view is untransformed and partly on screen, only its visible height
                // counts as the page, so a clipped scroller pages by what is shown.
                if (scroller.getMatrix().isIdentity() && scroller.getGlobalVisibleRect(visibleRect)) {
                    viewportHeight = visibleRect.height();
                }

                // 4096 scrolls forward, 8192 scrolls backward
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD ||
                        action == android.R.id.accessibilityActionScrollDown) {
                    // Worked example: a 1000 px viewport with 20 px top and bottom padding and a
                    // range of 500. One forward step from 0 targets min(960, 500) = 500; a second
                    // step targets 500 again and returns false.
                    int pageHeight = viewportHeight - scroller.getPaddingBottom() - scroller.getPaddingTop();
                    int targetY = Math.min(scroller.getScrollY() + pageHeight, scrollRange(scroller));
                    if (targetY != scroller.getScrollY()) {
                        scroller.smoothScrollTo(0, targetY);
                        return true;
                    }
                } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ||
                        action == android.R.id.accessibilityActionScrollUp) {
                    int pageHeight = viewportHeight - scroller.getPaddingBottom() - scroller.getPaddingTop();
                    // Backward steps stop at 0, and when the view is already there the action
                    // returns false.
                    int targetY = Math.max(scroller.getScrollY() - pageHeight, 0);
                    if (targetY != scroller.getScrollY()) {
                        scroller.smoothScrollTo(0, targetY);
                        return true;
                    }
                }
                return false;
            }
            default: {
                return super.performAccessibilityAction(view, action, arguments);
            }
        }
    }

    /** NestedScrollView's scroll range: how far its child reaches below the padded viewport. */
    private static int scrollRange(NestedScrollView scroller) {
        if (scroller.getChildCount() == 0) {
            return 0;
        }
        View child = scroller.getChildAt(0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        // The range is the child's height plus its vertical margins, minus the scroller's padded
        // height, floored at 0. A 1500 px child in a 1000 px scroller without padding gives 500.
        // The cast requires the child's layout params to carry margins.
        int childSize = child.getHeight() + lp.topMargin + lp.bottomMargin;
        int parentSpace = scroller.getHeight() - scroller.getPaddingTop() - scroller.getPaddingBottom();
        return Math.max(0, childSize - parentSpace);
    }
}
