/*
 * RecyclerView adapter that lists paper drift bottles as rows with an avatar, a gendered message
 * background and a masked preview of the text. Rows are inflated in onCreateViewHolder, which also
 * captures the Context that Glide loads need; onBindViewHolder fills each row from the shared
 * list. When binding reaches the second-to-last row it posts an event bus message so another
 * component can load the next page into the same list.
 */
package com.cyvatix.ui.dailyaction.driftbottle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class PaperBottleAdapter extends RecyclerView.Adapter<PaperBottleAdapter.ViewHolder> {
    /**
     * The caller's list reference is stored, not a copy, so rows appended to it elsewhere appear
     * after a notify call.
     */
    private List<PaperBottlePageBean.BottlesBean> mBottles;
    /**
     * Taken from the parent in onCreateViewHolder; binding depends on it, and RecyclerView always
     * creates a holder before binding it.
     */
    private Context mContext;

    public PaperBottleAdapter(List<PaperBottlePageBean.BottlesBean> bottles) {
        this.mBottles = bottles;
    }

    @Override
    public int getItemCount() {
        return mBottles.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(mContext).inflate(R.layout.drift_bottle_paper_item_layout,
                parent,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PaperBottlePageBean.BottlesBean bottle = mBottles.get(position);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
        Glide.with(mContext).load(bottle.getHeadshow()).apply(options).into(holder.mImgAvatar);
        // Sex 0 gets the pink border and female background; any other value, not only 1, takes the
        // male branch.
        if (bottle.getSex() == 0) {
            holder.mImgAvatar.setBorderColor(Color.parseColor("#ea105e"));
            holder.mImgMsgBg.setImageResource(R.drawable.drift_bottle_text_female_bg);
        } else {
            holder.mImgAvatar.setBorderColor(Color.parseColor("#3cc7d7"));
            holder.mImgMsgBg.setImageResource(R.drawable.drift_bottle_paper_text_male_bg);
        }
        // Only the first four characters are shown; the rest are masked with up to ten marks.
        StringBuilder content = new StringBuilder(bottle.getContent());
        int contentSize = content.length();
        // Example: a 12-character text keeps its first four characters and gains 8 marks; a
        // 30-character text gains only 10 marks. Texts of four characters or fewer show unchanged.
        if (contentSize > 4) {
            content = new StringBuilder(content.substring(0, 4));
            int more = contentSize - 4;
            if (more > 10) {
                more = 10;
            }
            for (int i = 0; i < more; ++i) {
                content.append("×");
            }
        }
        holder.mTxtContent.setText(content.toString());

        // Request the next page when the second-to-last item is bound.
        if (position == mBottles.size() - 2) {
            EventBus.getDefault().post(new MessageEvent("getMorePaperEvent"));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView mImgAvatar;
        @BindView(R.id.iv_msg_bg)
        ImageView mImgMsgBg;
        @BindView(R.id.tv_content)
        TextView mTxtContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
