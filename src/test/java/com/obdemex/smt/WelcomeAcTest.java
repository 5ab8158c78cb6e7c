package com.obdemex.smt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.obdemex.smt.ui.WelcomeAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAcTest {

    @Test
    public void firstLaunchShowsTheAgreementOverlay() {
        WelcomeAc ac = Robolectric.setupActivity(WelcomeAc.class);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.rl_first_view).getVisibility());
        String links = "请阅读《用户协议》和《隐私政策》";
        assertEquals(links + ac.getString(R.string.user_agreement_info1),
                ((TextView) ac.findViewById(R.id.tv5)).getText().toString());
    }
}
