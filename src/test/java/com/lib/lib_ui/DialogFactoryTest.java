/*
 * Robolectric tests of DialogFactory shown on a plain Host activity. Each test opens a dialog,
 * reads its texts through the helpers, presses its buttons, and checks that the dialog is gone and
 * what reached the callback. Callbacks append to the shared calls list, so a test checks the whole
 * list at the end, in click order. The main looper is idled before every lookup because fragment
 * commits and clicks are handled there, not at once.
 */
package com.lib.lib_ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.lib_ui.factory.DialogFactory;
import com.lib.lib_ui.listener.PhotoAndCamerCheckListern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly started Host
     * and an empty calls list.
     */
    final Host act = Robolectric.buildActivity(Host.class).setup().get();
    final List<Object> calls = new ArrayList<>();

    static void idle() {
        // Runs every task posted to the main looper up to now, such as pending fragment commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog fragment the activity shows, or null. */
    DialogFragment shown() {
        // Idling first lets a show or dismiss that was only scheduled take effect. The last
        // fragment is taken as the dialog on top.
        idle();
        List<Fragment> fs = act.getSupportFragmentManager().getFragments();
        return fs.isEmpty() ? null : (DialogFragment) fs.get(fs.size() - 1);
    }

    <T extends View> T view(int id) {
        // Fails with a NullPointerException when no dialog is shown, so call it only while one is
        // expected.
        return shown().getView().findViewById(id);
    }

    String texts(int... ids) {
        List<CharSequence> l = new ArrayList<>();
        // Texts are joined in the order of the ids by List.toString; for example, a title and a
        // body give "[title, body]".
        for (int id : ids) l.add(((TextView) view(id)).getText());
        return l.toString();
    }

    void click(int id) {
        view(id).performClick();
        // The idle lets the dismiss caused by the click finish before the next check.
        idle();
    }

    @Test
    public void loadingShowsItsTextAndGoesAwayOnDismissOrAfterFiveSeconds() {
        DialogFactory.loadDialog(act);
        // A dismiss right after showing must leave no dialog.
        DialogFactory.dismiss();
        assertNull(shown());

        DialogFactory.loadDialog(act, "上传中...");
        assertEquals("[上传中...]", texts(R.id.tv_text));
        DialogFactory.dismiss();
        assertNull(shown());

        DialogFactory.loadDialog(act, "上传中...");
        // After 4.9 seconds the dialog is still up; 0.1 seconds more, 5 seconds in all, removes
        // it, so the timeout lies in that last step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNotNull(shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shown());
    }

    @Test
    public void oneBtnShowsItsTextsAndTheButtonClosesAndCallsBack() {
        DialogFactory.showOneBtnDialog(act, null, "标题", "内容", "知道了", () -> calls.add("one"));
        assertEquals("[标题, 内容, 知道了]", texts(R.id.tv_dialog_title, R.id.tv_dialog_info, R.id.tv_one_dialog_one));
        click(R.id.tv_one_dialog_one);
        assertNull(shown());
        assertEquals("[one]", calls.toString());

        // With no title and no button text given, the dialog falls back to default texts for both.
        DialogFactory.showOneBtnDialog(act, "内容", null);
        assertEquals("[提示, 哦]", texts(R.id.tv_dialog_title, R.id.tv_one_dialog_one));
    }

    @Test
    public void twoBtnCallsBackOkOrCancelAndBackOrOutsideTouchKeepIt() {
        DialogFactory.showTwoBtnDialog(act, "删除吗", calls::add);
        assertEquals("[提示, 删除吗, 确定, 取消]",
                texts(R.id.tv_dialog_title, R.id.tv_dialog_info, R.id.btn_dialog_ok, R.id.btn_dialog_cancle));
        Dialog d = shown().getDialog();
        // Neither back nor a touch outside closes the two-button dialog; only its buttons do.
        d.onBackPressed();
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(shown().getDialog().isShowing());
        click(R.id.btn_dialog_ok);
        assertNull(shown());
        DialogFactory.showTwoBtnDialog(act, "删除吗", calls::add);
        click(R.id.btn_dialog_cancle);
        assertNull(shown());
        // The callback gets true for ok and false for cancel, in click order.
        assertEquals("[true, false]", calls.toString());
    }

    @Test
    public void statueShowsOkOrErrorLookAndCallsBackItsFlag() {
        for (boolean ok : new boolean[]{true, false}) {
            // Runs once with true and once with false; each pass checks the icon, the button
            // background and the default message for that flag.
            DialogFactory.showStatueDialog(act, ok, calls::add);
            ImageView iv = view(R.id.iv_dialog_statue);
            // getCreatedFromResId tells which resource a drawable was loaded from.
            assertEquals(ok ? R.mipmap.lib_ui_ok_green : R.mipmap.lib_ui_error_red,
                    shadowOf(iv.getDrawable()).getCreatedFromResId());
            assertEquals(ok ? R.drawable.lib_ui_shape_bg_radio5_green1 : R.drawable.lib_ui_shape_bg_radio5_red1,
                    shadowOf(view(R.id.tv_dialog_statue).getBackground()).getCreatedFromResId());
            assertEquals(ok ? "[操作成功]" : "[操作失败]", texts(R.id.tv_dialog_info));
            click(R.id.tv_dialog_statue);
            assertNull(shown());
        }
        assertEquals("[true, false]", calls.toString());
        // This overload takes a custom message in place of the default one.
        DialogFactory.showStatueDialog(act, null, "网络错误", false, null);
        assertEquals("[网络错误]", texts(R.id.tv_dialog_info));
    }

    @Test
    public void photoDialogButtonsReachTheirCallbacks() {
        PhotoAndCamerCheckListern l = new PhotoAndCamerCheckListern() {
            public void cancle() { calls.add("cancle"); }
            public void camer() { calls.add("camer"); }
            public void photo() { calls.add("photo"); }
        };
        // Each button gets a newly shown dialog, since every click closes it.
        for (int id : new int[]{R.id.btn_dialog_photo_cancle, R.id.btn_dialog_canmer, R.id.btn_dialog_photo}) {
            DialogFactory.showPhotoDialog(act, l);
            click(id);
            assertNull(shown());
        }
        assertEquals("[cancle, camer, photo]", calls.toString());
    }

    @Test
    public void checkItemsListsTheRowsAndAClickCallsBackAndCloses() {
        // The callback gets the row index and its text, so clicking row 1 adds "1b".
        DialogFactory.showCheckItemsDialog(act, new ArrayList<>(Arrays.asList("a", "b", "c")),
                (p, s) -> calls.add(p + s));
        ViewGroup rows = view(R.id.ll_dialog_content);
        assertEquals(3, rows.getChildCount());
        assertEquals("b", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertNull(shown());
        assertEquals("[1b]", calls.toString());

        // An empty list gives no rows but still shows the cancel button.
        DialogFactory.showCheckItemsDialog(act, new ArrayList<>(), null);
        assertEquals(0, ((ViewGroup) view(R.id.ll_dialog_content)).getChildCount());
        assertTrue(view(R.id.btn_dialog_items_cancle).isShown());
    }

    /**
     * Reads the listed Calendar fields of the current time, in order, as a list string.
     */
    static String now(int... fields) {
        Calendar c = Calendar.getInstance();
        List<Integer> l = new ArrayList<>();
        for (int f : fields) l.add(c.get(f));
        return l.toString();
    }

    @Test
    public void datePickerShowsTodayAndTimePickerNowAndSettingCallsTheListener() {
        // The time is read before and after the call to allow for a day or minute boundary passing
        // in between; the picker must match one of the two. MONTH is zero-based in both Calendar
        // and DatePicker, so the two compare directly.
        String before = now(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
        DialogFactory.checkTimeDialog(act, (v, y, m, d) -> calls.add(Arrays.asList(y, m, d)));
        String after = now(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
        DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = dd.getDatePicker();
        String date = Arrays.asList(p.getYear(), p.getMonth(), p.getDayOfMonth()).toString();
        assertTrue(date, date.equals(before) || date.equals(after));
        // The positive button sends the shown values to the listener, so calls ends up holding the
        // date and then the time.
        dd.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();

        before = now(Calendar.HOUR_OF_DAY, Calendar.MINUTE);
        DialogFactory.timePickerDialog(act, (v, h, m) -> calls.add(Arrays.asList(h, m)));
        after = now(Calendar.HOUR_OF_DAY, Calendar.MINUTE);
        TimePickerDialog td = (TimePickerDialog) ShadowDialog.getLatestDialog();
        String time = Arrays.asList(shadowOf(td).getHourOfDay(), shadowOf(td).getMinute()).toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        td.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[" + date + ", " + time + "]", calls.toString());
    }

    @Test
    public void callPhoneDialsOnOkAndNotOnCancel() {
        DialogFactory.showCallPhoneDialog(act, "10086");
        click(R.id.btn_dialog_ok);
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number reaches the dialer as a tel: URI.
        assertEquals("tel:10086", dial.getDataString());
        DialogFactory.showCallPhoneDialog(act, "10086");
        click(R.id.btn_dialog_cancle);
        // Cancel starts nothing, so there is no started activity left to read.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
