/*
 * Row holder that caches child views by id and, for content rows, turns taps into callbacks with
 * list indexes. The adapter's three-argument constructor sets up the cache and the click handler;
 * header and footer holders use the one-argument form and have neither.
 */
package com.rallerel.library.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private SparseArray<View> mViews;

    /**
     * Leaves the view cache null, so getView and setViewValue must not be called on holders built
     * this way.
     */
    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder(View itemView, BaseRecyclerAdapter adapter, RecylerViewItemClickListern listern) {
        super(itemView);
        view = itemView;
        mViews = new SparseArray<>();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listern != null) {
                    // Subtracts one for a header before checking the range; with a header, a tap
                    // at adapter position 2 reports item 1 with index 1.
                    if (adapter.getListData().size() > getAdapterPosition() - (adapter.isHaveHeadView() ? 1 : 0)){
                        if (adapter.getItemViewType(0) == RecItemType.ITEM_TYPE_HEADER){
                            listern.clickListern(view, adapter.getListData().get(getAdapterPosition() - 1), getAdapterPosition() - 1);
                        }else {
                            listern.clickListern(view, adapter.getListData().get(getAdapterPosition()), getAdapterPosition());
                        }
                    }
                }
            }
        });
    }

    public <T extends View> T getView(int resId) {
        // A missing id caches null, so its lookup is retried on every call; the cast is unchecked,
        // so the requested type must match the view.
        View v = mViews.get(resId);
        if (v == null) {
            v = view.findViewById(resId);
            mViews.put(resId, v);
        }
        return (T) v;
    }

    public void setViewValue(int resId, String value) {
        View name = getView(resId);
        if (name != null) {
            if (name instanceof TextView) {
                ((TextView) name).setText(value);
            } else if (name instanceof EditText) {
                ((EditText) name).setText(value);
            } else if (name instanceof Button) {
                ((Button) name).setText(value);
            }
        }
    }

}
