/*
 * Abstract base fragment that builds every page inside one shared container layout. It fills the
 * header slot with either the library's default title bar or a subclass-supplied header, puts the
 * subclass content layout in the body, and only then hands control to the subclass's initView.
 * Subclasses supply getLayoutId and initView and may override getHeadLayoutId. The title helpers
 * only take effect when the default header was inflated. The fragment stays registered with the
 * default EventBus from onViewCreated until onDestroyView.
 */
package com.rallerel.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.library.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFrg<T>
        extends BaseFragment
        implements Subject {
    /**
     * initTitleView fills these only when the default title bar is inflated. With a custom or
     * empty header they stay null, and the title helpers check tv_title before using them.
     */
    TextView tv_title, tv_title_right;
    ImageView iv_title_right;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every subclass inflates this same container; its header and body are filled in later by
        // initLibView.
        return inflater.inflate(R.layout.lib_ui_container_view, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The library chrome is added before initView, so subclass code can already find the title
        // and content views. EventBus registration comes last and is undone in onDestroyView.
        initLibView();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化父类UI
     */
    void initLibView() {
        // getHeadLayoutId chooses the header. A value of 0 inflates and wires the library title
        // bar. A positive id inflates that layout but wires no title views. A negative id leaves
        // the header slot empty.
        RelativeLayout rl_lib_ui_head_container = findViewId(R.id.rl_lib_ui_head_container);
        //头部布局
        if (getHeadLayoutId() == 0) {
            rl_lib_ui_head_container.addView(LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_title, null));
            initTitleView();
        } else if (getHeadLayoutId() > 0) {
            rl_lib_ui_head_container.addView(LayoutInflater.from(getContext()).inflate(getHeadLayoutId(), null));
        }
        //布局
        if (getLayoutId() > 0) {
            // Reached only for a positive getLayoutId; otherwise the content frame stays empty for
            // initView to fill.
            FrameLayout flt_container = findViewId(R.id.flt_lib_ui_container);
            flt_container.addView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null));
        }
        findViewId(R.id.rl_error_netword_view).setVisibility(View.GONE);
    }

    /**
     * 标题栏view
     */
    void initTitleView() {
        // If the title bar root is absent, nothing is cached or wired. Otherwise the left icon
        // calls back, which by default pops this fragment off the back stack.
        if (findViewId(R.id.rl_lib_title_view) != null) {
            tv_title = findViewId(R.id.tv_lib_title_view);
            tv_title_right = findViewId(R.id.tv_base_title_right_view);
            iv_title_right = findViewId(R.id.iv_base_title_right_view);
            findViewId(R.id.iv_lib_title_left_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });

        }

    }

    /**
     * 初始化只有标题的头部
     */
    protected void initOnlyTitle(String title_value) {
        if (tv_title != null) {
            tv_title.setText(title_value);
        }
    }

    /**
     * 初始化文本标题栏
     */
    protected void initTitleRightView(String title_value, String right_value) {
        // Text-only variant: the right image is hidden and taps on the text go to
        // clickRightTextView.
        if (tv_title != null) {
            tv_title.setText(title_value);
            findViewId(R.id.ll_base_title_right_view).setVisibility(View.VISIBLE);
            iv_title_right.setVisibility(View.GONE);
            tv_title_right.setText(right_value);
            tv_title_right.setOnClickListener((view) -> clickRightTextView(view));
        }
    }

    /**
     * 初始化图片标题栏
     */
    protected void initTitleRightView(String title_value, String right_value, int imgRes) {
        // Shows both right-side views, each routed to its own click hook for subclasses to
        // override.
        if (tv_title != null) {
            tv_title.setText(title_value);
            findViewId(R.id.ll_base_title_right_view).setVisibility(View.VISIBLE);
            tv_title_right.setText(right_value);
            iv_title_right.setImageResource(imgRes);
            iv_title_right.setOnClickListener((view) -> clickRightImageView(view));
            tv_title_right.setOnClickListener((view) -> clickRightTextView(view));
        }
    }

    /**
     * 初始化图片标题栏
     */
    protected void initTitleRightView(String title_value, int imgRes) {
        // Image-only variant: the right text is hidden and taps on the image go to
        // clickRightImageView.
        if (tv_title != null) {
            tv_title.setText(title_value);
            findViewId(R.id.ll_base_title_right_view).setVisibility(View.VISIBLE);
            tv_title_right.setVisibility(View.GONE);
            iv_title_right.setImageResource(imgRes);
            iv_title_right.setOnClickListener((view) -> clickRightImageView(view));
        }
    }

    /**
     * 点击文本按钮
     */
    protected void clickRightTextView(View view) {

    }

    /**
     * 点击图片按钮
     */
    protected void clickRightImageView(View view) {

    }

    /**
     * 获取左上角返回按钮控件
     */
    public ImageView getDefaultTitleLeftView() {
        // These getters look the views up on each call rather than reading the cached fields.
        return findViewId(R.id.iv_lib_title_left_view);
    }

    /**
     * 获取标题控件
     */
    public TextView getDefaultTitleView() {
        return findViewId(R.id.tv_lib_title_view);
    }

    /**
     * 获取右边容器控件
     */
    public LinearLayout getDefaultTitleRightView() {
        return findViewId(R.id.ll_base_title_right_view);
    }

    /**
     * 获取右边文本按钮控件
     */
    public TextView getDefaultTitleRightTextView() {
        return findViewId(R.id.tv_base_title_right_view);
    }

    /**
     * 获取右边图片按钮控件
     */
    public ImageView getDefaultTitleRightImageView() {
        return findViewId(R.id.iv_base_title_right_view);
    }



    @Override
    public int getHeadLayoutId() {
        // Returning 0 selects the default title bar in initLibView; a subclass may return its own
        // layout id or a negative value instead.
        return 0;
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract void initView();

    @Override
    public void isShowNetWorkStatueView(boolean show) {
        TextView tv_lib_ui_act_network_statue = findViewId(R.id.tv_lib_ui_act_network_statue);
        if (tv_lib_ui_act_network_statue != null) {
            tv_lib_ui_act_network_statue.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void back() {
        // Pops the top back-stack entry, which undoes the most recent openFrg transaction.
        getFragmentManager().popBackStack();
    }

    /**
     * 打开下一个页面
     */
    public void openFrg(int id, Fragment frg, String tag) {
        // The fragment is added rather than replaced, so this fragment's view stays underneath the
        // new one. The tag names the back-stack entry that back later pops.
        getFragmentManager().beginTransaction().add(id, frg).addToBackStack(tag).commit();
    }

    @Override
    public void onDestroyView() {
        // Balances the registration made in onViewCreated before the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
