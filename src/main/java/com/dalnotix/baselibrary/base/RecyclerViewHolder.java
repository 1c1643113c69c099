/*
 * View holder that caches child views by id, so repeated binds skip findViewById.
 */
package com.dalnotix.baselibrary.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> arrayView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        arrayView = new SparseArray<View>();
    }


    /**
     * The first lookup for an id searches the item view and stores the result. The cast is
     * unchecked, so asking for the wrong view type fails at the caller's assignment, and a missing
     * id is searched again on every call.
     */
    public <T extends View>T getView(int itemId) {
        View mView = arrayView.get(itemId);
        if (mView == null) {
            mView = itemView.findViewById(itemId);
            arrayView.put(itemId, mView);
        }
        return (T) mView;
    }

    public void setText(int itemId, String text){
        TextView tv = getView(itemId);
        tv.setText(text);
    }

    public void setBitmapImage(int itemId, int imageId){
        ImageView iv = getView(itemId);
        iv.setImageResource(imageId);
    }
    public View getMyview(int itemid){
        View mView = getView(itemid);
        return mView;
    }

}
