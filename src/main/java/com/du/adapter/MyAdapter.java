/*
 * Drives the shop home RecyclerView. Position 0 is a header holding an image banner built from the
 * advents list plus six category links. Every later position is a goods card from mDataList. When
 * attached under a GridLayoutManager, the adapter makes the header take two spans while each goods
 * card takes one. Clicks open AdventsActivity with an advent's url, or GoodsActivity with either a
 * goods item's url or one of six fixed category urls from CommonText.
 */
package com.du.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.Advents.AdventsActivity;
import com.du.bean.Advent;
import com.du.bean.GoodsList;
import com.du.mall.GoodsActivity;
import com.du.miai.R;
import com.du.util.CommonText;
import com.du.util.GlideImageLoader;
import com.du.util.LoadImageUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private LayoutInflater mInflater;

    /**
     * Index 0 sits under the header and is never shown as a goods card, although getItemCount
     * still counts it.
     */
    private List<GoodsList> mDataList;

    private Context ctx;

    /**
     * Read only while position 0 binds, and it must be non-null then.
     */
    private List<Advent> advents;


    /**
     * Both lists are kept by reference, and the class has no update method, so any change to them
     * must be followed by a notify call from outside.
     */
    public MyAdapter(Context ctx, List<GoodsList> mDataList, List<Advent> advents) {
        this.mDataList = mDataList;
        this.ctx = ctx;
        this.advents = advents;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_HEADER) {
            //加载布局
            v = mInflater.inflate(R.layout.index_recycler1, parent, false);
        } else {
            v = mInflater.inflate(R.layout.adapter_index_layout, parent, false);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (position == 0) {

            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            final List<String> urls = new ArrayList<>();
            //位置0是轮播图和分类入口,收集有图片的广告的图片、标题和链接
            for (Advent advent : advents) {
                if (advent.getImage() != null) {
                    images.add(advent.getImage().getUrl());
                    urls.add(advent.getUrl());
                    if (advent.getTitle() != null) {
                        titles.add(advent.getTitle());
                    }
                }
            }
            //设置样式
            holder.banner
                    .setBannerStyle(1);
            //设置标题集合
            holder.banner.setBannerTitles(titles);
            //设置轮播时间
            holder.banner.setDelayTime(3000);
            //设置图片加载器
            holder.banner.setImageLoader(new GlideImageLoader());
            //设置图片网址或地址的集合
            holder.banner.setImages(images);
            //设置轮播图点击事件
            holder.banner.setOnBannerListener(
                    new OnBannerListener() {
                        // This position is the banner page index, which shadows the adapter
                        // position; it indexes the urls of the advents that have an image.
                        @Override
                        public void OnBannerClick(int position) {
                            Intent intent = new Intent(ctx, AdventsActivity.class);
                            // urls keeps the same order as images, so in the example above banner
                            // page 1 opens C's url.
                            intent.putExtra("url", urls.get(position));
                            ctx.startActivity(intent);
                        }
                    });
            //开始调用的方法，启动轮播图。
            holder.banner.start();

            // The six category views get fresh listeners each time the header binds.
            stepActivity(new TextView[]{holder.t1, holder.t2, holder.t3, holder.t4, holder.t5, holder.t6});

        } else {
            if (mDataList.get(position).getGoods_name() != null) {
                holder.name.setText(mDataList.get(position).getGoods_name());
            }
            if (mDataList.get(position).getGoods_price() != null) {
                // Price and sales count get a currency sign and a label as prefixes. A null value
                // leaves the previous text on a recycled holder.
                holder.price.setText("￥" + mDataList.get(position).getGoods_price());
            }
            if (mDataList.get(position).getGoods_sales_number() != null) {
                holder.sales_number.setText("销量：" + mDataList.get(position).getGoods_sales_number());
            }
            if (mDataList.get(position).getGoods_image() != null) {
                LoadImageUtil.loadImage(holder.imageView, mDataList.get(position).getGoods_image().getUrl(), ctx);
            }
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, GoodsActivity.class);
                    // position is captured, and the goods item is read from mDataList only when
                    // clicked.
                    intent.putExtra("goods_url", mDataList.get(position).getGoods_url());
                    ctx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts mDataList only. The header takes position 0 of that count instead of adding a
        // row, so a list of 7 gives a header and 6 goods cards, indexes 1 to 6.
        return mDataList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. Other or missing managers get no span change.
        final RecyclerView.LayoutManager mManager = recyclerView.getLayoutManager();
        if (mManager instanceof GridLayoutManager) {
            ((GridLayoutManager) mManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case TYPE_HEADER:
                            // The header takes 2 spans, so it fills a two-column grid. Any type
                            // besides the two known ones falls back to 1.
                            return 2;
                        case TYPE_ITEM:
                            return 1;
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * Shared by the header and goods layouts. A field whose id is missing from the inflated layout
     * stays null and is touched only by the other layout's branch.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        //RecyclerView  的 banner
        Banner banner;

        //RecyclerView 的 ITEM 布局中的点击事件 跳转相应的 分类商品
        TextView t1, t2, t3, t4, t5, t6;

        TextView name, price, sales_number;
        LinearLayout ll;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);

            banner = view.findViewById(R.id.banner);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            sales_number = view.findViewById(R.id.sales_number);
            t1 = view.findViewById(R.id.t1);
            t2 = view.findViewById(R.id.t2);
            t3 = view.findViewById(R.id.t3);
            t4 = view.findViewById(R.id.t4);
            t5 = view.findViewById(R.id.t5);
            t6 = view.findViewById(R.id.t6);
            ll = view.findViewById(R.id.ll);
            imageView = view.findViewById(R.id.imageView);
        }
    }

    private void stepActivity(TextView[] ts) {
        for (int i = 0; i < ts.length; i++) {
            // A final copy of i gives each listener its own index, since the anonymous class
            // cannot capture the changing loop variable.
            final int index = i;
            ts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, GoodsActivity.class);
                    // Indexes 0 to 5 map to genre1 through genre6. With the six views passed in,
                    // no other index occurs.
                    switch (index) {
                        case 0:
                            intent.putExtra("goods_url", CommonText.genre1);
                            break;
                        case 1:
                            intent.putExtra("goods_url", CommonText.genre2);
                            break;
                        case 2:
                            intent.putExtra("goods_url", CommonText.genre3);
                            break;
                        case 3:
                            intent.putExtra("goods_url", CommonText.genre4);
                            break;
                        case 4:
                            intent.putExtra("goods_url", CommonText.genre5);
                            break;
                        case 5:
                            intent.putExtra("goods_url", CommonText.genre6);
                            break;
                    }
                    ctx.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 1)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }


}
