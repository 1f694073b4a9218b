/*
 * Hosts one child view, sizing itself to that child or, with no visible child, to the pixel size
 * of the delegate's AdSize, and centers that child during layout. Ad size, unit id and listener
 * accessors forward to a delegate created in the constructor, and only child 0 is ever measured or
 * placed.
 */
package adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.fo2;
import com.google.android.gms.internal.ads.kn;

public final class AdContainerView extends ViewGroup {

    private fo2 adDelegate;

    public final void setAdSize(AdSize size) {
        adDelegate.a(new AdSize[]{size});
    }

    public final void setAdUnitId(String adUnitId) {
        adDelegate.a(adUnitId);
    }

    public final String getAdUnitId() {
        return adDelegate.e();
    }

    public final AdSize getAdSize() {
        return adDelegate.c();
    }

    /**
     * Sets the AdListener for the AdContainerView.
     */
    public final void setAdListener(com.google.android.gms.ads.AdListener adListener) {
        adDelegate.a(adListener);
    }

    public final com.google.android.gms.ads.AdListener getAdListener() {
        return adDelegate.b();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 0;
        int desiredHeight = 0;
        // A GONE child counts as absent, so the ad size is used instead.
        View childView = getChildAt(0);
        if (childView != null && childView.getVisibility() != GONE) {
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            desiredWidth = childView.getMeasuredWidth();
            desiredHeight = childView.getMeasuredHeight();
        } else {
            AdSize adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                // If reading the size throws, adSize stays null and both desired dimensions remain
                // 0, so the suggested minimums decide the size.
                kn.b("Unable to retrieve ad size.", e);
            }

            if (adSize != null) {
                Context context = getContext();
                desiredWidth = adSize.getWidthInPixels(context);
                desiredHeight = adSize.getHeightInPixels(context);
            }
        }

        desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());
        desiredHeight = Math.max(desiredHeight, getSuggestedMinimumHeight());
        // resolveSize applies the parent's spec: a desired 320x50 under AT_MOST 400 gives 320,
        // under EXACTLY 400 gives 400, and under UNSPECIFIED gives the desired value.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        View childView = getChildAt(0);
        if (childView != null && childView.getVisibility() != GONE) {
            int containerWidth = r - l;
            int containerHeight = b - t;
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Integer division centers the child: in a 400x60 container a 320x50 child gets left
            // 40 and top 5, and a child larger than the container gets negative offsets and
            // overflows evenly on both sides.
            int childLeft = (containerWidth - childWidth) / 2;
            int childTop = (containerHeight - childHeight) / 2;
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    public AdContainerView(Context context) {
        super(context);
        adDelegate = new fo2();
    }

}
