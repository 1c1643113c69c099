/*
 * Feeds a RecyclerView grid of picked image file paths. Each path is loaded as a local file
 * through Picasso, and while fewer than six paths are held one trailing slot shows the upload
 * icon. The caller hands over the path list with setList and registers an OnItemImageViewClick. A
 * tap on any cell reports its position together with the current list, so the receiver can
 * recognise the trailing slot because its position equals list.size().
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvitra.health.R;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.utils.ShapedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddImageRecyclerAdapter extends RecyclerView.Adapter<AddImageRecyclerAdapter.ItemViewHolder>{

    private Context context;
    /**
     * Starts empty, so getItemCount is 1 (just the upload slot) before setList is called; setList
     * then keeps the caller's list itself.
     */
    private List<String> list ;

    public AddImageRecyclerAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<String> list) {
        this.list = list;
        // Forces a full rebind, which also refreshes the position captured by each click listener.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.addimage_item,null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // With 3 paths the items are positions 0 to 3. Positions 0 to 2 load files, and position 3
        // equals list.size() and gets the upload icon. An empty list has only position 0, which
        // the else branch handles.
        if(list.size()>=1){
            if (position == list.size()){
                holder.img_add_view.setImageResource(R.mipmap.upload_img);
            }else{
                File file = new File(list.get(position));
                Picasso.with(context).load(file).into(holder.img_add_view);
            }
        }else{
            holder.img_add_view.setImageResource(R.mipmap.upload_img);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemImageViewClick has to be called before any cell is tapped, since the
                // listener field starts null.
                onItemImageViewClick.onItemImageViewClick(position,list);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Below six images an extra "add" slot is shown after the list
        if(list.size()>=6){
            // At six or more paths no upload slot exists, so no bound position reaches
            // list.size().
            return list.size();
        }else{
            return list.size()+1;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ShapedImageView img_add_view;
        public ItemViewHolder(View itemView) {
            super(itemView);
            img_add_view = (ShapedImageView) itemView.findViewById(R.id.img_add_view);
        }
    }

    public void setOnItemImageViewClick(OnItemImageViewClick onItemImageViewClick){
        this.onItemImageViewClick = onItemImageViewClick;
    }

    OnItemImageViewClick onItemImageViewClick;

    public interface OnItemImageViewClick{
        void onItemImageViewClick(int position,List<String> list );
    }

}
