/*
 * Checks that ToolBarView, whether built with a context alone or from an empty attribute set,
 * holds exactly one child: a centred title whose text size equals the size_16 dimension in pixels.
 */
package com.lib.lib_ui;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.widget.TextView;

import com.lib.lib_ui.view.ToolBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ToolBarViewTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void madeInCodeOrFromLayoutItHoldsItsCentredTitleAtItsPixelSize() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        for (ToolBarView bar : new ToolBarView[]{new ToolBarView(host), new ToolBarView(host, Robolectric.buildAttributeSet().build())}) {
            assertEquals(1, bar.getChildCount());
            TextView title = (TextView) bar.getChildAt(0);
            assertEquals(Gravity.CENTER, title.getGravity());
            assertEquals(host.getResources().getDimensionPixelSize(R.dimen.size_16), title.getTextSize(), 0.01);
        }
    }
}
