/*
 * Compound view for one city: a title, a recipient line and five postcard slots, each with an
 * image, a mask and a count label. setImgList replaces the slot data and redraws: a card with
 * status 0 shows its thumbnail under the mask with no count, any other status shows the thumbnail
 * and "×count". Tapping a slot's image or mask picks a random intro string for the card's city. It
 * then reports the card to the registered listener, with canGive set when its count is above zero.
 */
package com.cyvatix.ui.dailyaction.europe;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvatix.R;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class PostcardView extends RelativeLayout implements View.OnClickListener{

    private TextView titleView, toView;
    private ImageView[] imageViews, maskViews;
    private TextView[] countViews;

    private OnPostcardClickListener clickListener;

    private String title, to;

    private List<Map<String, Object>> imgList;

    /**
     * imageIds, maskIds and textIds are parallel: index i in each belongs to slot i, which shows
     * imgList entry i.
     */
    private int[] imageIds = new int[]{
            R.id.pcview_iv_1,
            R.id.pcview_iv_2,
            R.id.pcview_iv_3,
            R.id.pcview_iv_4,
            R.id.pcview_iv_5};

    private int[] maskIds = new int[]{
            R.id.pcview_mask_1,
            R.id.pcview_mask_2,
            R.id.pcview_mask_3,
            R.id.pcview_mask_4,
            R.id.pcview_mask_5};

    private int[] textIds = new int[]{
            R.id.pcview_tv_1,
            R.id.pcview_tv_2,
            R.id.pcview_tv_3,
            R.id.pcview_tv_4,
            R.id.pcview_tv_5};

    /**
     * Row j holds ten intro strings for the city whose id is CityConstants.cityIds[j].
     */
    private int[][] cityPostcardStrings = {
            {R.string.italy_post_1,
            R.string.italy_post_2,
            R.string.italy_post_3,
            R.string.italy_post_4,
            R.string.italy_post_5,
            R.string.italy_post_6,
            R.string.italy_post_7,
            R.string.italy_post_8,
            R.string.italy_post_9,
            R.string.italy_post_10},

            {R.string.france_post_1,
            R.string.france_post_2,
            R.string.france_post_3,
            R.string.france_post_4,
            R.string.france_post_5,
            R.string.france_post_6,
            R.string.france_post_7,
            R.string.france_post_8,
            R.string.france_post_9,
            R.string.france_post_10},

            {R.string.germany_post_1,
            R.string.germany_post_2,
            R.string.germany_post_3,
            R.string.germany_post_4,
            R.string.germany_post_5,
            R.string.germany_post_6,
            R.string.germany_post_7,
            R.string.germany_post_8,
            R.string.germany_post_9,
            R.string.germany_post_10},

            {R.string.netherlands_post_1,
            R.string.netherlands_post_2,
            R.string.netherlands_post_3,
            R.string.netherlands_post_4,
            R.string.netherlands_post_5,
            R.string.netherlands_post_6,
            R.string.netherlands_post_7,
            R.string.netherlands_post_8,
            R.string.netherlands_post_9,
            R.string.netherlands_post_10},

            {R.string.uk_post_1,
            R.string.uk_post_2,
            R.string.uk_post_3,
            R.string.uk_post_4,
            R.string.uk_post_5,
            R.string.uk_post_6,
            R.string.uk_post_7,
            R.string.uk_post_8,
            R.string.uk_post_9,
            R.string.uk_post_10}
    };

    /**
     * Without attributes, title and to stay null, so the header texts keep the layout defaults
     * until the setters run.
     */
    public PostcardView(Context context) {
        super(context);
        initViews();
    }

    public PostcardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostcardView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PostcardView, style, 0);

        // styleable index 0 holds the title, index 1 the recipient line
        title = ta.getString(0);
        to = ta.getString(1);

        initViews();
    }

    /**
     * Both the image and the mask of a slot get this view as click listener, so a tap on either
     * resolves to the same slot.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_postcard, this);

        titleView = findViewById(R.id.pcview_tv_title);
        toView = findViewById(R.id.pcview_tv_to);

        imageViews = new ImageView[imageIds.length];
        maskViews = new ImageView[maskIds.length];
        countViews = new TextView[textIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            imageViews[i] = findViewById(imageIds[i]);
            imageViews[i].setOnClickListener(this);

            maskViews[i] = findViewById(maskIds[i]);
            maskViews[i].setOnClickListener(this);

            countViews[i] = findViewById(textIds[i]);
        }

        // At construction imgList is still null, so this only applies the header texts.
        refresh();
    }

    private void refresh() {
        if (titleView != null && title != null && title.length() > 0) {
            titleView.setText(title);
            invalidate();
        }

        if (toView != null && to != null && to.length() > 0) {
            toView.setText(to);
        }

        // Slots are only updated when the list holds exactly as many cards as there are slots
        // (five); any other size leaves them as they were.
        if (imageViews != null && countViews != null && imgList != null && imgList.size() == imageViews.length) {
            for (int i = 0; i < imgList.size(); i++) {
                Map<String, Object> map = imgList.get(i);
                // Values must be Integers, as PostcardActivity stores them, or the cast throws
                // ClassCastException; e.g. status 1 with count 3 hides the mask and shows "×3".
                int count = (int) map.get("count");
                int status = (int) map.get("status");
                String thumbnail = (String)map.get("thumbnail");
                if (status == 0) {
                    Glide.with(getContext()).load(thumbnail).into(imageViews[i]);
                    maskViews[i].setVisibility(VISIBLE);
                    countViews[i].setVisibility(GONE);
                } else {
                    Glide.with(getContext()).load(thumbnail).into(imageViews[i]);
                    maskViews[i].setVisibility(GONE);
                    countViews[i].setText("×" + count);
                    countViews[i].setVisibility(VISIBLE);
                }

            }
        }
        invalidate();
    }

    /**
     * Each setter stores its value and redraws everything through refresh.
     */
    public void setTitle(String title) {
        this.title = title;
        refresh();
    }

    public void setTo(String to) {
        this.to = to;
        refresh();
    }

    /**
     * The list is kept by reference, so later changes to it show up at the next refresh or tap.
     */
    public void setImgList(List<Map<String, Object>> list) {
        this.imgList = list;
        refresh();
    }

    public void setOnPostcardClickListener(OnPostcardClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnPostcardClickListener {
        void onPostcardClick(String cityId, String cardId, String intro, String imageUrl, boolean canGive);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until a five-card list is set.
        if (imgList == null || imgList.size() != maskIds.length) {
            return;
        }
        for (int i = 0; i < maskIds.length; i++) {
            if (view.getId() == maskIds[i] || (view.getId() == imageIds[i])) {
                Map<String, Object> map = imgList.get(i);
                String cardId = (String) map.get("cardid");
                String cityId = (String) map.get("cityId");
                String url = (String) map.get("url");
                int count = (int) map.get("count");

                // Fallback intro, row 0 entry 0, kept when the card's city id matches none of
                // CityConstants.cityIds.
                String intro = getContext().getString(cityPostcardStrings[0][0]);
                for (int j = 0; j < CityConstants.cityIds.length; j++) {
                    if (cityId.equals(CityConstants.cityIds[j])) {
                        Random rd = new Random();
                        // E.g. city "2" matches j = 1, so one of row 1's ten strings is chosen at
                        // random on each tap.
                        int num = rd.nextInt(cityPostcardStrings[j].length);
                        intro = getContext().getString(cityPostcardStrings[j][num]);
                    }
                }

                // A listener must be registered before any tap, as it is called without a null
                // check.
                clickListener.onPostcardClick(cityId, cardId, intro, url, count > 0);
                break;
            }
        }
    }
}
