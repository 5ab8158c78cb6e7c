/*
 * Wraps the adapter's header view, with no click handling or view cache.
 */
package com.rallerel.library.recyclerview;

import android.view.View;

class HeaderViewHolder extends RecyclerViewHolder{
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
