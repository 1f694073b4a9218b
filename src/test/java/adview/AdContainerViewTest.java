/*
 * Checks the banner ad container: that the editor puts one, set to the banner ad unit and the
 * banner height, into its banner slot, and how the container sizes itself and places a child.
 */
package adview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.jaltalio.photoframes.scootyphotoeditor.EditPictureActivity;
import com.jaltalio.photoframes.scootyphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdContainerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editorPutsABannerIntoItsBannerSlot() {
        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class).setup().get();
        // The container is expected as the slot's first child; any other view there fails the
        // cast.
        AdContainerView banner = (AdContainerView) ((RelativeLayout) editor.findViewById(R.id.ss_ad_banner)).getChildAt(0);
        assertEquals(editor.getString(R.string.AdBannerAD), banner.getAdUnitId());
        assertEquals(AdSize.BANNER.getHeightInPixels(context), banner.getHeight());
    }

    @Test
    public void measuresTheAdSizeWithoutAChildAndCentresAChild() {
        AdContainerView container = new AdContainerView(context);
        container.setAdSize(AdSize.BANNER);
        // An UNSPECIFIED spec of 0 sets no limit, so the measured size comes only from the
        // container.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        assertEquals(AdSize.BANNER.getWidthInPixels(context), container.getMeasuredWidth());
        assertEquals(AdSize.BANNER.getHeightInPixels(context), container.getMeasuredHeight());

        View child = new View(context);
        container.addView(child, new ViewGroup.LayoutParams(100, 20));
        // Once a child is there, its 100 by 20 size wins over the banner size.
        container.measure(unspecified, unspecified);
        assertEquals(100, container.getMeasuredWidth());
        assertEquals(20, container.getMeasuredHeight());
        // At exactly 300 by 60 with a 100 by 20 child, centring gives left (300 - 100) / 2 = 100
        // and top (60 - 20) / 2 = 20.
        container.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 60);
        assertEquals(100, child.getLeft());
        assertEquals(20, child.getTop());
    }
}
