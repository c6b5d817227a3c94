/*
 * Feeds a ListView with one card per ArticleList post. getView inflates a row only when none is
 * recycled, caches its child views in a ViewHolder kept in the row's tag, and on every call
 * rebinds title, time, body, up to three images, author head, reply count, sex and level icons,
 * nickname and location from the item at that position. updateData swaps the whole list and asks
 * the ListView to redraw. Tapping a card starts PostContentActivity with the bound ArticleList
 * passed as an intent extra.
 */
package com.du.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.bean.ArticleList;
import com.du.miai.R;
import com.du.posts.PostContentActivity;
import com.du.util.CommonUtil;
import com.du.util.LoadImageUtil;
import com.du.view.CircularView70;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    private LayoutInflater lf;
    /**
     * ctx is used both to load images and to call startActivity, which is called without extra
     * flags, so it must be a context that can start activities, such as an Activity.
     */
    private Context ctx;
    private List<ArticleList> list;


    public CardListAdapter(Context ctx, List<ArticleList> list) {
        this.ctx = ctx;
        this.list = list;
        lf = LayoutInflater.from(ctx);
    }

    /**
     * Stores the new list by reference. Later edits to it show only after notifyDataSetChanged
     * runs again. Passing null makes getCount return 0.
     */
    public void updateData(List<ArticleList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no rows and getItem and
        // getView are not reached with it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot rather than a post and changes
        // meaning after updateData.
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {

        ViewHolder vh;

        // A recycled row keeps whatever the previous item set, so every field is rebound below,
        // cleared when the new item has no value for it.
        if (v == null) {
            vh = new ViewHolder();

            // With a null parent, the layout_* attributes on the row's root are not applied, and
            // the ListView gives the row its default layout params.
            v = lf.inflate(R.layout.adapter_card_list_layout, null);

            vh.ll = v.findViewById(R.id.ll);
            vh.img1 = v.findViewById(R.id.img1);
            vh.img2 = v.findViewById(R.id.img2);
            vh.img3 = v.findViewById(R.id.img3);
            vh.sex = v.findViewById(R.id.sex);
            vh.level = v.findViewById(R.id.level);
            vh.head = v.findViewById(R.id.head);
            vh.title = v.findViewById(R.id.title);
            vh.time = v.findViewById(R.id.time);
            vh.browse = v.findViewById(R.id.browse);
            vh.content = v.findViewById(R.id.content);
            vh.user_name = v.findViewById(R.id.user_name);
            vh.location = v.findViewById(R.id.location);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }

        // Final, so the click listener below opens the post bound in this call rather than one
        // read at click time.
        final ArticleList al = list.get(i);

        if (al.getPosts_title() != null) {
            vh.title.setText(al.getPosts_title());
        } else {
            vh.title.setText("");
        }

        if (al.getCreatedAt() != null) {
            // timedif is handed the TextView itself and writes the relative time into it.
            CommonUtil.timedif(al.getCreatedAt(), vh.time);
        } else {
            vh.time.setText("");
        }

        // Unlike the title, an absent body hides the view instead of leaving blank space, and an
        // empty string is treated the same as null.
        if (al.getPost_content() != null && !al.getPost_content().equals("")) {
            vh.content.setText(al.getPost_content());
            vh.content.setVisibility(View.VISIBLE);
        } else {
            vh.content.setVisibility(View.GONE);
        }

        // A slot is shown only when its image object exists. A present object passes its getUrl()
        // value to the loader unchanged.
        if (al.getPosts_image1() != null) {
            vh.img1.setVisibility(View.VISIBLE);
            LoadImageUtil.loadImage(vh.img1, al.getPosts_image1().getUrl(), ctx);
        } else {
            vh.img1.setVisibility(View.GONE);
        }

        if (al.getPosts_image2() != null) {
            vh.img2.setVisibility(View.VISIBLE);
            LoadImageUtil.loadImage(vh.img2, al.getPosts_image2().getUrl(), ctx);
        } else {
            vh.img2.setVisibility(View.GONE);
        }

        if (al.getPosts_image3() != null) {
            vh.img3.setVisibility(View.VISIBLE);
            LoadImageUtil.loadImage(vh.img3, al.getPosts_image3().getUrl(), ctx);
        } else {
            vh.img3.setVisibility(View.GONE);
        }

        // getAuthor() is dereferenced without a null check here and in every author field below,
        // so every ArticleList must carry an author.
        if (al.getAuthor().getUser_image() != null) {
            LoadImageUtil.loadImage(vh.head, al.getAuthor().getUser_image().getUrl(), ctx);
        } else {
            // A null url shows the default head and drops a load still running for the last item.
            LoadImageUtil.loadImage(vh.head, null, ctx);
        }

        if (al.getReplyNumber() != null) {
            vh.browse.setText(al.getReplyNumber());
        } else {
            vh.browse.setText("");
        }

        // Sex and level are set only when both are present; otherwise both icons are cleared.
        vh.sex.setImageDrawable(null);
        vh.level.setImageDrawable(null);
        if (al.getAuthor().getUser_sex() != null && al.getAuthor().getUser_level() != null) {
            // Only the exact value "男" picks the boy icon and the male level set. Any other
            // non-null value, for example "M", goes to the female branch.
            if (al.getAuthor().getUser_sex().equals("男")) {
                vh.sex.setImageResource(R.drawable.own_sex_boy);
                // Only results 0 to 10 have an icon; any other result leaves the level image empty.
                switch (CommonUtil.level(al.getAuthor().getUser_level())) {
                    case 0:
                        vh.level.setImageResource(R.drawable.level_male_0);
                        break;
                    case 1:
                        vh.level.setImageResource(R.drawable.level_male_1);
                        break;
                    case 2:
                        vh.level.setImageResource(R.drawable.level_male_2);
                        break;
                    case 3:
                        vh.level.setImageResource(R.drawable.level_male_3);
                        break;
                    case 4:
                        vh.level.setImageResource(R.drawable.level_male_4);
                        break;
                    case 5:
                        vh.level.setImageResource(R.drawable.level_male_5);
                        break;
                    case 6:
                        vh.level.setImageResource(R.drawable.level_male_6);
                        break;
                    case 7:
                        vh.level.setImageResource(R.drawable.level_male_7);
                        break;
                    case 8:
                        vh.level.setImageResource(R.drawable.level_male_8);
                        break;
                    case 9:
                        vh.level.setImageResource(R.drawable.level_male_9);
                        break;
                    case 10:
                        vh.level.setImageResource(R.drawable.level_male_10);
                        break;
                }
            } else {
                vh.sex.setImageResource(R.drawable.own_sex_girl);
                switch (CommonUtil.level(al.getAuthor().getUser_level())) {
                    case 0:
                        vh.level.setImageResource(R.drawable.level_female_0);
                        break;
                    case 1:
                        vh.level.setImageResource(R.drawable.level_female_1);
                        break;
                    case 2:
                        vh.level.setImageResource(R.drawable.level_female_2);
                        break;
                    case 3:
                        vh.level.setImageResource(R.drawable.level_female_3);
                        break;
                    case 4:
                        vh.level.setImageResource(R.drawable.level_female_4);
                        break;
                    case 5:
                        vh.level.setImageResource(R.drawable.level_female_5);
                        break;
                    case 6:
                        vh.level.setImageResource(R.drawable.level_female_6);
                        break;
                    case 7:
                        vh.level.setImageResource(R.drawable.level_female_7);
                        break;
                    case 8:
                        vh.level.setImageResource(R.drawable.level_female_8);
                        break;
                    case 9:
                        vh.level.setImageResource(R.drawable.level_female_9);
                        break;
                    case 10:
                        vh.level.setImageResource(R.drawable.level_female_10);
                        break;
                }
            }
        }

        if (al.getAuthor().getNick_name() != null) {
            vh.user_name.setText(al.getAuthor().getNick_name());
        } else {
            vh.user_name.setText("");
        }

        if (al.getAuthor().getUser_location() != null) {
            vh.location.setText(al.getAuthor().getUser_location());
        } else {
            vh.location.setText("");
        }

        // A new listener replaces the old one on each bind, so a recycled row never keeps the
        // previous item's click target.
        vh.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, PostContentActivity.class);
                // This putExtra overload compiles only if ArticleList is Serializable or
                // Parcelable. The receiver must read the post under this same key.
                intent.putExtra("ArticleList", al);
                ctx.startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Holds the looked-up child views, so findViewById runs once per inflated row instead of on
     * every getView call.
     */
    class ViewHolder {
        LinearLayout ll;//整个条目的布局
        CircularView70 head; //头像
        ImageView sex;//性别
        ImageView level;//等级

        ImageView img1;//中间图片区域
        ImageView img2;
        ImageView img3;

        TextView browse;//浏览次数
        TextView user_name;//用户名
        TextView time;//帖子创建时间
        TextView location;//地点
        TextView title;//标题
        TextView content;//内容
    }
}
