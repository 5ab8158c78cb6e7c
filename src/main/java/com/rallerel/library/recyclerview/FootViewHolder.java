/*
 * Wraps the adapter's footer view, with no click handling or view cache.
 */
package com.rallerel.library.recyclerview;

import android.view.View;

class FootViewHolder extends RecyclerViewHolder{
    public FootViewHolder(View itemView) {
        super(itemView);
    }
}
