/*
 * Binds one post and its replies into a RecyclerView list. Position 0 is a header built from the
 * ArticleList given to the constructor, and positions from 1 upward are reply rows read from the
 * reply list. getItemViewType picks the header or reply type, onCreateViewHolder inflates the
 * matching layout, and MyViewHolder looks up every view id from both layouts. onBindViewHolder
 * then fills only the views of the row's own kind. Calling updateData swaps the reply list and
 * redraws every row, while the header's ArticleList stays fixed for the adapter's life.
 */
package com.du.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.du.bean.ArticleList;
import com.du.bean.ReplyOne;
import com.du.miai.R;
import com.du.util.CommonUtil;
import com.du.util.LoadImageUtil;
import com.du.util.WebViewUtil;
import com.du.view.CircularView70;

import java.util.List;

public class PostContentAdapter extends RecyclerView.Adapter<PostContentAdapter.MyViewHolder> {
    /**
     * Reply rows are indexed straight into this list by adapter position, so index 0 is never
     * shown as a reply: that slot is taken by the header.
     */
    List<ReplyOne> list;
    Context ctx;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    LayoutInflater inflater;
    /**
     * Source of every header view. It is set once in the constructor, and updateData does not
     * replace it.
     */
    ArticleList al;

    public PostContentAdapter(Context ctx, List<ReplyOne> list,ArticleList al) {
        super();
        this.list = list;
        this.ctx = ctx;
        this.al = al;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Replaces the list reference rather than copying it, then refreshes every row; passing null
     * makes getItemCount return 0, so even the header disappears.
     */
    public void updateData(List<ReplyOne> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                           int type) {
        View view;
        // The type comes from getItemViewType, so only position 0 gets the header layout.
        if (type == TYPE_HEADER) {
            view = inflater.inflate(R.layout.post_adapter_1, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.post_adapter_2, viewGroup, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 int position) {
        // Header branch: everything here comes from al, and list is not read at all.
        if (position == 0) {
            holder.reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ctx,"暂时不能打赏",Toast.LENGTH_SHORT).show();
                }
            });
            //设置图片
            String imgs = "";
            // Builds one img tag per image slot that is present, in slot order 1 to 5; for
            // example, with only images 1 and 3 set, the string holds two tags in that order, and
            // with none set it stays empty.
            if(al.getPosts_image1() != null){
                imgs += "<img src=\"" + al.getPosts_image1().getUrl() + "\" />";
            }
            if(al.getPosts_image2() != null){
                imgs += "<img src=\"" + al.getPosts_image2().getUrl() + "\" />";
            }
            if(al.getPosts_image3() != null){
                imgs += "<img src=\"" + al.getPosts_image3().getUrl() + "\" />";
            }
            if(al.getPosts_image4() != null){
                imgs += "<img src=\"" + al.getPosts_image4().getUrl() + "\" />";
            }
            if(al.getPosts_image5() != null){
                imgs += "<img src=\"" + al.getPosts_image5().getUrl() + "\" />";
            }
            // The whole image HTML goes to the single WebView, so no separate ImageView is filled
            // per picture.
            WebViewUtil.loadUrl3(holder.img1,imgs);
            //设置标题
            if(al.getPosts_title() != null){
                holder.title.setText(al.getPosts_title());
            }
            //设置内容
            if(al.getPost_content() != null && !al.getPost_content().equals("")){
                holder.content.setText(al.getPost_content());
                holder.content.setVisibility(View.VISIBLE);
            }else{
                // A null or empty body uses GONE, so the content view takes no space in the
                // layout.
                holder.content.setVisibility(View.GONE);
            }
            //设置用户名
            if(al.getAuthor().getNick_name() != null){
                // getAuthor() is dereferenced without a check here and in the lines below, so
                // header binding requires the ArticleList to carry an author.
                holder.user_name.setText(al.getAuthor().getNick_name());
            }
            //设置头像
            if(al.getAuthor().getUser_image()!= null){
                LoadImageUtil.loadImage(holder.head,al.getAuthor().getUser_image().getUrl(),ctx);
            }
            if(al.getAuthor().getUser_location() != null){
                holder.location.setText(al.getAuthor().getUser_location());
            }
            //设置等级
            if(al.getAuthor().getUser_sex() != null && al.getAuthor().getUser_level() != null){
                // Sex and level are drawn only when both values are present; any sex value other
                // than the exact male string selects the female icon and badge set.
                if(al.getAuthor().getUser_sex().equals("男")){
                    holder.sex.setImageResource(R.drawable.own_sex_boy);
                    // Only results 0 to 10 from CommonUtil.level have a badge; any other value
                    // leaves the level image as it was.
                    switch (CommonUtil.level(al.getAuthor().getUser_level())){
                        case 0:holder.level.setImageResource(R.drawable.level_male_0);break;
                        case 1:holder.level.setImageResource(R.drawable.level_male_1);break;
                        case 2:holder.level.setImageResource(R.drawable.level_male_2);break;
                        case 3:holder.level.setImageResource(R.drawable.level_male_3);break;
                        case 4:holder.level.setImageResource(R.drawable.level_male_4);break;
                        case 5:holder.level.setImageResource(R.drawable.level_male_5);break;
                        case 6:holder.level.setImageResource(R.drawable.level_male_6);break;
                        case 7:holder.level.setImageResource(R.drawable.level_male_7);break;
                        case 8:holder.level.setImageResource(R.drawable.level_male_8);break;
                        case 9:holder.level.setImageResource(R.drawable.level_male_9);break;
                        case 10:holder.level.setImageResource(R.drawable.level_male_10);break;
                    }

                }else {
                    holder.sex.setImageResource(R.drawable.own_sex_girl);
                    switch (CommonUtil.level(al.getAuthor().getUser_level())){
                        case 0:holder.level.setImageResource(R.drawable.level_female_0);break;
                        case 1:holder.level.setImageResource(R.drawable.level_female_1);break;
                        case 2:holder.level.setImageResource(R.drawable.level_female_2);break;
                        case 3:holder.level.setImageResource(R.drawable.level_female_3);break;
                        case 4:holder.level.setImageResource(R.drawable.level_female_4);break;
                        case 5:holder.level.setImageResource(R.drawable.level_female_5);break;
                        case 6:holder.level.setImageResource(R.drawable.level_female_6);break;
                        case 7:holder.level.setImageResource(R.drawable.level_female_7);break;
                        case 8:holder.level.setImageResource(R.drawable.level_female_8);break;
                        case 9:holder.level.setImageResource(R.drawable.level_female_9);break;
                        case 10:holder.level.setImageResource(R.drawable.level_female_10);break;
                    }
                }
            }
        }else {
            // Reply row: position n reads list element n, so a list of size 4 shows the header
            // plus replies 1, 2 and 3.
            ReplyOne ro = list.get(position);
            if(ro.getReplyser() != null){
                //设置地址
                holder.replay_location.setText(ro.getReplyser().getUser_location());
                holder.reply_name.setText(ro.getReplyser().getNick_name());

                // Shows the computed level as plain text, for example level 3 becomes "3", rather
                // than as a badge image as in the header.
                holder.reply_level.setText(""+ CommonUtil.level(ro.getReplyser().getUser_level()));
                //基础风格
                if("女".equals(ro.getReplyser().getUser_sex()) ){
                    holder.reply_ll.setBackgroundColor(ctx.getResources().getColor(R.color.pink));
                    holder.replay_img.setImageResource(R.drawable.own_sex_girl);
                }else {
                    // Also reached when the sex is null, because the comparison above calls equals
                    // on the constant, so a replier without a sex gets the male icon and blue
                    // background.
                    holder.replay_img.setImageResource(R.drawable.own_sex_boy);
                    holder.reply_ll.setBackgroundColor(ctx.getResources().getColor(R.color.blue2));
                }
                //设置头像
                if(ro.getReplyser().getUser_image() != null){
                    LoadImageUtil.loadImage(holder.reply_head,ro.getReplyser().getUser_image().getUrl(),ctx);
                }else{
                    // The loader is still called when there is no avatar, so the avatar view is
                    // updated on every bind; what a null URL shows is decided by LoadImageUtil.
                    LoadImageUtil.loadImage(holder.reply_head,null,ctx);
                }
                //最新回复
                if(ro.getCreatedAt() != null){
                   // The reply time view is handed to CommonUtil.timedif; a result of 1 hides the
                   // recent marker, and any other result shows it.
                   int result =  CommonUtil.timedif(ro.getCreatedAt(),holder.replay_time);
                    if(result == 1){

                    holder.recently.setVisibility(View.GONE);
                    }else{
                        holder.recently.setVisibility(View.VISIBLE);
                    }
                }
            }
            //设置回复内容
            if(ro.getReply_content() != null){
                // A null reply body leaves whatever text the view already holds.
                holder.reply_content.setText(ro.getReply_content());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted inside list.size() rather than added to it, so an empty or null
        // list shows nothing.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position below 1, which in practice means 0, is the header.
        if (position < 1)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    /**
     * One holder class serves both layouts, so the fields whose ids are missing from the inflated
     * layout stay null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView reward;
        WebView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        ImageView level;
        ImageView recently;
        ImageView replay_img;
        ImageView sex;
        CircularView70 head;
        CircularView70 reply_head;
        TextView user_name;
        TextView title;
        TextView content;
        TextView location;
        TextView reply_name;
        TextView reply_content;
        TextView replay_location;
        TextView reply_level;
        LinearLayout reply_ll;
        TextView replay_time;

        /**
         * Every id is looked up whatever layout was inflated; the bind code must only touch views
         * that exist in that row's layout.
         */
        public MyViewHolder(View view) {
            super(view);
            reward = view.findViewById(R.id.reward);
            img1 = view.findViewById(R.id.image1);
            img2 = view.findViewById(R.id.image2);
            img3 = view.findViewById(R.id.image3);
            img4 = view.findViewById(R.id.image4);
            img5 = view.findViewById(R.id.image5);
            level = view.findViewById(R.id.level);
            recently = view.findViewById(R.id.recently);
            replay_img = view.findViewById(R.id.replay_img);
            sex = view.findViewById(R.id.sex);
            head = view.findViewById(R.id.head);
            reply_head = view.findViewById(R.id.reply_head);
            user_name = view.findViewById(R.id.user_name);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            location = view.findViewById(R.id.location);
            reply_name = view.findViewById(R.id.reply_name);
            reply_content = view.findViewById(R.id.reply_content);
            replay_location = view.findViewById(R.id.replay_location);
            reply_level = view.findViewById(R.id.reply_level);
            reply_ll = view.findViewById(R.id.reply_ll);
            replay_time = view.findViewById(R.id.replay_time);
        }
    }

}
