/*
 * RecyclerView adapter that inflates one layout for every row and hands the filling of each row to
 * bindConvert, along with whether the list is scrolling. The scroll state comes from a listener
 * that the constructor adds to the given RecyclerView. An optional OnItemViewClickListener is
 * invoked with each holder as it is bound.
 */
package com.dalnotix.baselibrary.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over one item layout; subclasses fill each row in bindConvert, and the
 * OnItemViewClickListener is handed every bound row.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List datas;
    private int itemLayoutId;
    private boolean isScrolling;
    private OnItemViewClickListener listener;

    public BaseRecyclerAdapter(Context context, RecyclerView recyclerView, List datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than SCROLL_STATE_IDLE (dragging or settling) counts as
                // scrolling, which lets bindConvert defer work while the list moves.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    public abstract void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling);

    public void setonItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
        // Rebinds the rows so the new listener is handed each of them; rows bound before it was
        // set would otherwise never reach it.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindConvert(holder, position, datas.get(position), isScrolling);
        if (listener != null) {
            // Called on every bind, not on a tap, so any click handling has to be attached to the
            // holder inside this callback.
            listener.onItemViewClick(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. datas is held by reference, so changes to the caller's list
        // show after a notify call.
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemViewClickListener {
        void onItemViewClick(RecyclerViewHolder view, int position);
    }
}
