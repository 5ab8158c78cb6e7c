/*
 * Abstract RecyclerView adapter that shows one list as an optional header row, one content row per
 * item and an optional footer row. getItemViewType gives each position a type, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder passes each content row and its item to the
 * subclass's bindView. A header shifts every list index by one.
 */
package com.rallerel.library.recyclerview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected LayoutInflater mInflater;
    List<T> listData;
    RecylerViewItemClickListern listern;
    FragmentActivity activity;
    View footView;
    View headView;

    public BaseRecyclerAdapter(FragmentActivity activity, List<T> list) {
        this(activity, list, null);
    }
    public BaseRecyclerAdapter(Fragment fragment, List<T> list) {
        this(fragment, list, null);
    }

    public boolean isHaveHeadView() {
        return headView != null;
    }
    public boolean isHaveFootView() {
        return footView != null;
    }
    /**
     * The click listener is chosen in this order: an explicit listener first, then the activity if
     * it implements RecylerViewItemClickListern. If neither applies, no listener is set and taps
     * on rows do nothing.
     */
    public BaseRecyclerAdapter(FragmentActivity activity, List<T> listData, RecylerViewItemClickListern listern) {
        this.activity = activity;
        this.listData = listData;
        mInflater = LayoutInflater.from(activity);
        if (listern == null) {
            if (activity instanceof RecylerViewItemClickListern)
                this.listern = (RecylerViewItemClickListern) activity;
        } else
            this.listern = listern;
    }

    /**
     * Uses the same order, but tries the fragment before its host activity; the inflater comes
     * from the fragment's context.
     */
    public BaseRecyclerAdapter(Fragment fragment, List<T> listData, RecylerViewItemClickListern listern) {
        activity = fragment.getActivity();
        this.listData = listData;
        mInflater = LayoutInflater.from(fragment.getContext());
        if (listern == null) {
            if (fragment instanceof RecylerViewItemClickListern)
                this.listern = (RecylerViewItemClickListern) fragment;
            else if (activity instanceof RecylerViewItemClickListern)
                this.listern = (RecylerViewItemClickListern) activity;
        } else
            this.listern = listern;
    }

    public List<T> getListData() {
        return listData;
    }

    protected FragmentActivity getActivity() {
        return activity;
    }

    abstract public void bindView(RecyclerViewHolder holder, T data);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == RecItemType.ITEM_TYPE_HEADER){
            return new HeaderViewHolder(headView);
        }
        if(viewType == RecItemType.ITEM_TYPE_FOOT){
            return new FootViewHolder(footView);
        }
        // Content rows inflate getViewId() with the parent supplying layout params but without
        // attaching to it; any other view type yields null.
        if (viewType == RecItemType.ITEM_TYPE_CONTENT) {
            return new RecyclerViewHolder(mInflater.inflate(getViewId(), parent, false), this, listern);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == RecItemType.ITEM_TYPE_CONTENT) {
            // With a header, the list index is the position minus one, so with a header and three
            // items, position 1 binds item 0. Without a header, a size check guards the index.
            if(headView != null){
                bindView(holder, listData.get(position-1));
            } else {
                if (listData.size() > position)
                    bindView(holder, listData.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so three items with both a header and a footer give five
        // rows.
        int itemCont = (listData == null ? 0 : listData.size());
        if(headView != null){
            itemCont++;
        }
        if(footView != null){
            itemCont++;
        }
        return itemCont;
    }

    /**
     * Maps an adapter position to its list item, or returns null past the list's end; with a
     * header, position 3 returns item 2.
     */
    public T getItemData(int position) {
        if (getListData().size() > position - (headView != null ? 1 : 0)){
            if(headView != null){
                return listData.get(position-1);
            }
            return listData.get(position);
        }
        return null;
    }
    public int getContentItemCount(){
        return (listData == null ? 0 : listData.size());
    }

    @Override
    public int getItemViewType(int position) {
        int listCount = getContentItemCount();
        // Position 0 is the header when one is set, and the footer takes every position from the
        // list count onward (plus one with a header). So a header, a footer and three items put
        // the footer at position 4.
        if(headView != null && position < 1){
            return RecItemType.ITEM_TYPE_HEADER;
        }
        if(footView != null && position >= (headView != null ?listCount+1 : listCount)){
            return RecItemType.ITEM_TYPE_FOOT;
        }
        return RecItemType.ITEM_TYPE_CONTENT;
    }

    /**
     * Only stores the view, and null removes it. The adapter is not notified, so set it before
     * attaching or call notifyDataSetChanged afterwards.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
    }

    public void addFootView(View footView) {
        this.footView = footView;
    }

    abstract public int getViewId();
}
