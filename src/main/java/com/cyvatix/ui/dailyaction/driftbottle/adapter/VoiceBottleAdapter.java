/*
 * RecyclerView adapter that lists voice drift bottles as rows with an avatar, a duration label and
 * gender-coloured backgrounds. onCreateViewHolder inflates each row and captures the Context;
 * onBindViewHolder delegates the drawing to the holder's bindItem, which reads the adapter's list
 * and context directly. Binding the row six from the end posts an event bus message asking for the
 * next page.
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
import com.cyvatix.bean.dailyaction.driftbottle.VoiceBottlePageBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.request.RequestOptions;
import unnamed.MessageEvent;

public class VoiceBottleAdapter extends RecyclerView.Adapter<VoiceBottleAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference, so pages added to it elsewhere show up here after a
     * notify call.
     */
    private List<VoiceBottlePageBean.BottlesBean> mBottles;
    /**
     * Set when a holder is created and read by bindItem's Glide call.
     */
    private Context mContext;

    public VoiceBottleAdapter(List<VoiceBottlePageBean.BottlesBean> bottles) {
        this.mBottles = bottles;
    }

    @Override
    public int getItemCount() {
        return mBottles.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.drift_bottle_voice_msg_item_layout,
                parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Drawing happens first, then the paging check, so the event is posted after the current
        // row is filled.
        holder.bindItem(position);
        // Request the next page a few items before the end of the list.
        if (position == mBottles.size() - 6) {
            EventBus.getDefault().post(new MessageEvent("getMoreVoiceEvent"));
        }
    }

    /**
     * A non-static inner class, so bindItem can read the adapter's mBottles and mContext.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_voice_duration)
        TextView mTxtDuration;
        @BindView(R.id.iv_avatar)
        CircleImageView mImgAvatar;
        @BindView(R.id.iv_msg_bg)
        ImageView mImgMsgBg;
        @BindView(R.id.iv_voice_audio)
        ImageView mImgVoiceAudio;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(int position) {
            VoiceBottlePageBean.BottlesBean bottle = mBottles.get(position);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.common_ic_avatar_place_holder);
            Glide.with(mContext).load(bottle.getHeadshow()).apply(options).into(mImgAvatar);
            // The duration gets two apostrophes appended, so 12 displays as 12''.
            mTxtDuration.setText(bottle.getDuration() + "''");
            // Only sex 0 sets an avatar background; the male branch clears any background a
            // reused holder last had.
            if (bottle.getSex() == 0) {
                mImgAvatar.setBackgroundResource(R.drawable.drift_bottle_voice_msg_avatar_bg_female_shape);
                // Each branch sets all four visuals, so a recycled row never keeps colours from
                // its previous bottle.
                mImgAvatar.setBorderColor(Color.parseColor("#ea105e"));
                mImgMsgBg.setImageResource(R.drawable.drift_bottle_voice_bg_red);
                // A fixed frame of the audio icon is shown; this adapter does not animate it.
                mImgVoiceAudio.setImageResource(R.drawable.drift_bottle_voice_red_audio_03);
            } else {
                mImgAvatar.setBackgroundResource(0);
                mImgAvatar.setBorderColor(Color.parseColor("#3cc7d7"));
                mImgMsgBg.setImageResource(R.drawable.drift_bottle_send_voice_bg_blue);
                mImgVoiceAudio.setImageResource(R.drawable.drift_bottle_voice_blue_audio_03);
            }
        }
    }
}
