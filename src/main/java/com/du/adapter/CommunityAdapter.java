/*
 * Drives a RecyclerView whose first position is a full advert image and whose other positions are
 * community entries, all read from the same Article list. Position 0 inflates the image layout.
 * When its Article has an image, the adapter loads it and makes a tap open AdventsActivity,
 * passing that Article's introduce text as the url. Later positions show image, title and
 * introduction, and a tap opens PostsListActivity with the Article's objectId. updateData swaps
 * the list and redraws everything.
 */
package com.du.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.Advents.AdventsActivity;
import com.du.bean.Article;
import com.du.miai.R;
import com.du.posts.PostsListActivity;
import com.du.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private LayoutInflater mInflater;

    private List<Article> mData;

    private Context ctx;


    public CommunityAdapter(List<Article> mData, Context ctx) {
        this.mData = mData;
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    public void updateData(ArrayList<Article> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_HEADER) {
            v = mInflater.inflate(R.layout.adapter_image_community, parent, false);
        } else {
            v = mInflater.inflate(R.layout.adapter_community, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position 0 is the header, so mData.get(0) supplies the advert and never an ordinary
        // entry. A list of 5 Articles gives 1 advert and 4 community rows.
        if (position != 0) {
            // Null fields leave the holder's views untouched, so a recycled holder keeps what it
            // last showed for that field.
            if (mData.get(position).getImage() != null) {
                LoadImageUtil.loadImage(holder.img, mData.get(position).getImage().getUrl(), ctx);
            }
            if (mData.get(position).getTitle_name() != null) {
                holder.title.setText(mData.get(position).getTitle_name());
            }
            if (mData.get(position).getTitile_introduce() != null) {
                holder.content.setText(mData.get(position).getTitile_introduce());
            }
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, PostsListActivity.class);
                    // The position is captured, but the Article is looked up only when clicked,
                    // from whatever list mData refers to at that moment.
                    intent.putExtra("aid", mData.get(position).getObjectId());
                    ctx.startActivity(intent);
                }
            });
        } else {
            if (mData.get(position).getImage() != null) {
                LoadImageUtil.loadImage(holder.advert_url, mData.get(position).getImage().getUrl(), ctx);
                holder.advert_url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ctx, AdventsActivity.class);
                        // The header Article carries the advert's link in its introduce field, not
                        // in a url field.
                        intent.putExtra("url", mData.get(position).getTitile_introduce());
                        ctx.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header. Every position from 1 up is an item.
        if (position < 1)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    /**
     * One holder type serves both layouts. findViewById leaves a field null when its id is missing
     * from the inflated layout, and each branch of onBindViewHolder touches only the fields its
     * own layout has.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img, advert_url;
        TextView title, content;
        LinearLayout ll;

        public ViewHolder(View view) {
            super(view);

            img = view.findViewById(R.id.img);
            advert_url = view.findViewById(R.id.advert_url);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            ll = view.findViewById(R.id.ll);
        }
    }

}
