package app.ui3;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import p0.g_2;
import p0.h_2;
import p0.l_2;

/**
 * Variant 0 expects a NestedScrollView host. Any other variant only delegates, clearing the parent
 * unless DrawerLayout.j accepts the host.
 */
public final class ScrollViewAccessibilityDelegate extends o0.c_2 {
    public final int variant;

    public ScrollViewAccessibilityDelegate(int i) {
        this.variant = i;
    }

    @Override
    public final void c(View host, AccessibilityEvent event) {
        switch (variant) {
            case 0: {
                super.c(host, event);
                NestedScrollView scroller = (NestedScrollView)host;
                // Reports itself as a ScrollView so accessibility services treat it as a standard
                // scroll container.
                event.setClassName(ScrollView.class.getName());
                // The view counts as scrollable only when its content is taller than the viewport.
                event.setScrollable(scroller.getScrollRange() > 0);
                event.setScrollX(scroller.getScrollX());
                event.setScrollY(scroller.getScrollY());
                l_2.c(event, scroller.getScrollX());
                l_2.d(event, scroller.getScrollRange());
                break;
            }
            default:
                super.c(host, event);
        }
    }

    @Override
    public final void d(View host, h_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        switch (variant) {
            case 0: {
                this.a.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                NestedScrollView scroller = (NestedScrollView)host;
                info.g(ScrollView.class.getName());
                if (scroller.isEnabled()) {
                    int scrollRange = scroller.getScrollRange();
                    if (scrollRange > 0) {
                        nodeInfo.setScrollable(true);
                        // Backward actions are offered only when not at the top. Forward actions
                        // are offered only while below the scroll range.
                        if (scroller.getScrollY() > 0) {
                            info.b(g_2.i);
                            info.b(g_2.m);
                        }

                        if (scroller.getScrollY() < scrollRange) {
                            info.b(g_2.h);
                            info.b(g_2.n);
                        }
                    }
                }
                break;
            }
            default:
                this.a.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                if (!DrawerLayout.j(host)) {
                    info.b = -1;
                    nodeInfo.setParent((View)null);
                }
        }
    }

    @Override
    public final boolean g(View view, int action, Bundle arguments) {
        switch (variant) {
            case 0: {
                // The superclass gets the first chance. Page scrolling is attempted only if it did
                // not handle the action.
                boolean result = super.g(view, action, arguments);
                if (result) {
                    return true;
                }

                NestedScrollView scroller = (NestedScrollView) view;
                if (!scroller.isEnabled()) return false;

                // The page height is the on-screen visible height when the view has no transform,
                // otherwise the full height, minus vertical padding. A visible height of 1200 with
                // 40 + 40 padding pages by 1120.
                int guess = scroller.getHeight();
                Rect rootRect = new Rect();
                if (scroller.getMatrix().isIdentity() && scroller.getGlobalVisibleRect(rootRect)) {
                    guess = rootRect.height();
                }

                // 4096 scrolls forward, 8192 scrolls backward
                if (action == 4096 ||
                        action == android.R.id.accessibilityActionScrollDown) {
                    int pageHeight = guess - scroller.getPaddingBottom() - scroller.getPaddingTop();
                    // The target is clamped to the scroll range. If already at the end, nothing
                    // moves and false is returned.
                    int targetY = Math.min(scroller.getScrollY() + pageHeight, scroller.getScrollRange());
                    if (targetY != scroller.getScrollY()) {
                        scroller.t(0 - scroller.getScrollX(), targetY - scroller.getScrollY(), true);
                        return true;
                    }
                } else if (action == 8192 ||
                        action == android.R.id.accessibilityActionScrollUp) {
                    int pageHeight = guess - scroller.getPaddingBottom() - scroller.getPaddingTop();
                    // The target is clamped at 0, so paging up from the top returns false.
                    int targetY = Math.max(scroller.getScrollY() - pageHeight, 0);
                    if (targetY != scroller.getScrollY()) {
                        scroller.t(0 - scroller.getScrollX(), targetY - scroller.getScrollY(), true);
                        return true;
                    }
                }
                return false;
            }
            default: {
                return super.g(view, action, arguments);
            }
        }
    }
}
