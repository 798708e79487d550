/*
 * All setup happens in onCreate: the layout is set first, because the view lookup needs it.
 */
package com.cyvatix.ui.social;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvatix.R;

import unnamed.BaseActivity;

/**
 * 查看聊天图片：extra "img_url"（网址或本地路径）整屏显示，点一下关闭。
 */
public class ImageViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView image = (ImageView) findViewById(R.id.iv_viewer_image);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request is dropped
        // when the screen closes.
        Glide.with(this).load(getIntent().getStringExtra("img_url")).into(image);
        image.setOnClickListener(v -> finish());
    }
}
