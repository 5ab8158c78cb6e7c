package com.lib.lib_ui;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.widget.TextView;

import com.lib.lib_ui.view.ToolBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolBarViewTest {
    @Test
    public void withLayoutAttributesItHoldsItsCentredTitle() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ToolBarView bar = new ToolBarView(host, Robolectric.buildAttributeSet().build());
        assertEquals(1, bar.getChildCount());
        assertEquals(Gravity.CENTER, ((TextView) bar.getChildAt(0)).getGravity());
    }
}
