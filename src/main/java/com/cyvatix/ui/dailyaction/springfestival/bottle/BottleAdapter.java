/*
 * Fills a RecyclerView with bottles, and each row shows the sender's avatar with a border color
 * chosen by sex, plus the nickname and message content. The adapter keeps the list reference it
 * was given, so items the owner adds to that list show up once the adapter is notified. When the
 * row four places from the end is bound, an event is posted on the default EventBus so a listener
 * can fetch the next page.
 */
package com.cyvatix.ui.dailyaction.springfestival.bottle;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvatix.R;
import com.cyvatix.bean.dailyaction.driftbottle.PaperBottlePageBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.RequestOptions;
import unnamed.MessageEvent;

public class BottleAdapter extends RecyclerView.Adapter<BottleAdapter.ViewHolder> {
    private List<PaperBottlePageBean.BottlesBean> bottles;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; onBindViewHolder relies on it being set.
     */
    private Context context;

    BottleAdapter(List<PaperBottlePageBean.BottlesBean> bottles) {
        this.bottles = bottles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.spring_festival_bottle_item_layout, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        /* handle data binding */
        PaperBottlePageBean.BottlesBean bottle = bottles.get(position);

        // The placeholder is shown while the avatar loads.
        RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
        Glide.with(context).load(bottle.getHeadshow()).apply(imageOptions).into(holder.mImgAvatar);

        // Sex 0 picks the first color; any other value picks the second.
        holder.mImgAvatar.setBorderColor(Color.parseColor(bottle.getSex() == 0 ? "#ea105e": "#3cc7d7"));
        holder.mTxtContent.setText(bottle.getContent());
        holder.mTxtNickname.setText(bottle.getNick());

        // Example: with 20 bottles the event is posted when position 16 is bound. A list shorter
        // than 4 never posts it, and rebinding that position posts it again.
        if (position == bottles.size()-4) {
            /* ask for the next page shortly before the end of the list */
            EventBus.getDefault().post(new MessageEvent("getMoreSpringBottleEvent"));
        }
    }

    @Override
    public int getItemCount() {
        return bottles.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar) CircleImageView mImgAvatar;
        @BindView(R.id.tv_nickname) TextView mTxtNickname;
        @BindView(R.id.tv_content) TextView mTxtContent;

        public ViewHolder(View itemView) {
            super(itemView);
            /* find views */
            ButterKnife.bind(this, itemView);
        }
    }
}
