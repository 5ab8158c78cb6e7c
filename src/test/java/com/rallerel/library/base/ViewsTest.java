/*
 * Exercises the library's base classes through a small fragment and adapter defined here. Frg
 * picks one of the three initTitleRightView overloads by mode. The tests check which title-bar
 * parts show, that the content layout lands in the container and that the back arrow pops the
 * fragment. Ad binds strings into lib_ui_textview and, with one header and one footer, fills a
 * RecyclerView run by AutoScrollLayoutManager. Clicks must report data items with indexes that
 * skip the header.
 */
package com.rallerel.library.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallerel.library.R;
import com.rallerel.library.recyclerview.*;
import com.rallerel.library.view.AutoScrollLayoutManager;

import java.time.Duration;
import java.util.*;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    public static class Frg extends BaseFrg<Object> {
        /**
         * 0 gives title, right text and right image; 1 gives title and text only; any other value
         * gives title and image only.
         */
        int mode;

        public int getLayoutId() { return R.layout.lib_ui_textview; }

        public void initView() {
            if (mode == 0) initTitleRightView("T", "R", R.mipmap.lib_ui_empty);
            else if (mode == 1) initTitleRightView("T", "R");
            else initTitleRightView("T", R.mipmap.lib_ui_empty);
        }

        @Subscribe public void on(String event) {}
    }

    static class Ad extends BaseRecyclerAdapter<String> {
        Ad(BaseActivity a, List<String> l, RecylerViewItemClickListern<String> c) { super(a, l, c); }

        public void bindView(RecyclerViewHolder h, String d) { h.setViewValue(R.id.textView, d); }

        public int getViewId() { return R.layout.lib_ui_textview; }
    }

    /**
     * A new activity for each test, since JUnit creates a new instance of the class for every test
     * method.
     */
    final BaseActivity ac = Robolectric.setupActivity(BaseActivity.class);

    Frg show(int mode, boolean stacked) {
        Frg f = new Frg();
        f.mode = mode;
        FragmentManager fm = ac.getSupportFragmentManager();
        // Only the stacked fragment has a back-stack entry to pop. executePendingTransactions
        // makes the fragment's view exist before the caller reads it.
        if (stacked) fm.beginTransaction().add(android.R.id.content, f).addToBackStack("f").commit();
        else fm.beginTransaction().add(android.R.id.content, f).commit();
        fm.executePendingTransactions();
        return f;
    }

    static int visible(View root, int id) { return root.findViewById(id).getVisibility(); }

    @Test
    public void fragmentTitleBarContentAndBack() {
        // The unstacked fragment sits beneath the stacked one, so popping the stacked one leaves
        // the back-stack count at 0.
        show(1, false);
        Frg f = show(0, true);
        View v = f.getView();
        assertEquals("T", ((TextView) v.findViewById(R.id.tv_lib_title_view)).getText().toString());
        assertEquals(View.VISIBLE, visible(v, R.id.ll_base_title_right_view));
        assertEquals("R", ((TextView) v.findViewById(R.id.tv_base_title_right_view)).getText().toString());
        assertEquals(R.mipmap.lib_ui_empty, shadowOf(((android.widget.ImageView) v.findViewById(
                R.id.iv_base_title_right_view)).getDrawable()).getCreatedFromResId());
        // The fragment's own layout is inflated inside flt_lib_ui_container, and the network-error
        // view starts hidden.
        assertNotNull(((View) v.findViewById(R.id.flt_lib_ui_container)).findViewById(R.id.textView));
        assertEquals(View.GONE, visible(v, R.id.rl_error_netword_view));

        // The left title icon pops the back stack, and the fragment is removed once pending
        // transactions run.
        v.findViewById(R.id.iv_lib_title_left_view).performClick();
        ac.getSupportFragmentManager().executePendingTransactions();
        assertFalse(f.isAdded());
        assertEquals(0, ac.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void titleRightTextOnlyOrImageOnly() {
        View text = show(1, false).getView(), image = show(2, false).getView();
        assertEquals(View.GONE, visible(text, R.id.iv_base_title_right_view));
        assertEquals(View.VISIBLE, visible(text, R.id.tv_base_title_right_view));
        assertEquals(View.GONE, visible(image, R.id.tv_base_title_right_view));
        assertEquals(View.VISIBLE, visible(image, R.id.iv_base_title_right_view));
    }

    @Test
    public void adapterWithHeaderAndFooterInAutoScrollingList() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 50; i++) data.add("i" + i);
        List<String> clicks = new ArrayList<>();
        Ad ad = new Ad(ac, data, (view, d, index) -> clicks.add(d + "@" + index));
        View head = new TextView(ac), foot = new TextView(ac);
        ad.addHeadView(head);
        ad.addFootView(foot);
        // 50 data items plus one header and one footer give 52 positions.
        assertEquals(52, ad.getItemCount());
        // The header at 0 and the footer at 51 each get a view type of their own, while all data
        // rows share one type.
        assertNotEquals(ad.getItemViewType(0), ad.getItemViewType(1));
        assertNotEquals(ad.getItemViewType(51), ad.getItemViewType(50));
        assertNotEquals(ad.getItemViewType(0), ad.getItemViewType(51));
        assertEquals(ad.getItemViewType(1), ad.getItemViewType(50));

        RecyclerView rv = new RecyclerView(ac);
        AutoScrollLayoutManager lm = new AutoScrollLayoutManager(ac);
        rv.setLayoutManager(lm);
        rv.setAdapter(ad);
        ac.setContentView(rv);
        shadowOf(getMainLooper()).idle();
        // Idling runs the layout pass, so the views at positions 0 and 1 exist.
        assertSame(head, lm.findViewByPosition(0));
        TextView first = (TextView) lm.findViewByPosition(1);
        assertEquals("i0", first.getText().toString());
        first.performClick();
        // The click reports the item and its index in data: 0 for adapter position 1.
        assertEquals(Arrays.asList("i0@0"), clicks);

        // The smooth scroll advances only as the looper runs, so it is idled 100 ms at a time, up
        // to 100 times, until position 50 is laid out.
        rv.smoothScrollToPosition(50);
        for (int i = 0; i < 100 && lm.findViewByPosition(50) == null; i++)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView last = (TextView) lm.findViewByPosition(50);
        assertEquals("i49", last.getText().toString());
        last.performClick();
        // Adapter position 50 maps back to data index 49, both in the click and in getItemData.
        assertEquals("i49@49", clicks.get(1));
        assertEquals("i49", ad.getItemData(50));
    }
}
