/*
 * Crops an image named by a "uri" extra. The bitmap is decoded through the content resolver, shown
 * in a CropImageView locked to the requested aspect ratio, and on confirm the crop is scaled to
 * the output size and returned as the "data" extra with RESULT_OK. Missing extras or an image that
 * cannot be decoded show a message and close the screen. Cancel closes without setting a result,
 * and page pause and resume are reported to the statistics service.
 */
package com.cyvatix.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;

import com.edmodo.cropper.CropImageView;

import unnamed.ImageUtil;
import unnamed.AppUtils;

public class CropImageActivity extends Activity {
    // 图片提供Uri
    private Uri sourceUri;
    // 需要截取的图片
    private Bitmap sourceBitmap;
    // 截取之后的图片
    private Bitmap croppedBitmap;
    // 截图比例
    private int aspectX;
    private int aspectY;
    // 输出大小
    private int outputX;
    private int outputY;

    private ImageView cancelButton;
    private ImageView sureButton;
    private CropImageView cropView;
    private Context context;

    /**
     * Returns null on any exception, which readIntentExtras treats as a load failure.
     */
    private Bitmap decodeBitmap(Uri currentUri) {
        Bitmap bitmap;
        ContentResolver cr = this.getContentResolver();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cr, currentUri);
        } catch (Exception e) {
            Log.d("TEST", "获取bitmap对象失败：" + e.toString());
            return null;
        }
        return bitmap;
    }

    /**
     * Each check fails fast through failAndFinish. Absent extras fall back to a 1:1 ratio and a
     * 100×100 output, so a caller that passes only "uri" gets a square crop scaled to 100×100.
     */
    private void readIntentExtras() {
        // Set first, because failAndFinish uses context for its message.
        context = this;
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        // 无数据
        if (extras == null) {
            failAndFinish();
            return;
        }
        // 无图片uri
        if (!extras.containsKey("uri")) {
            failAndFinish();
            return;
        }
        // 取出uri
        String uriData = extras.getString("uri");
        // 解析图片
        sourceUri = Uri.parse(uriData);
        if (sourceUri == null) {
            failAndFinish();
            return;
        }
        // 解码bitmap
        sourceBitmap = decodeBitmap(sourceUri);
        if (sourceBitmap == null) {
            failAndFinish();
            return;
        }
        // 截图比例
        if (extras.containsKey("aspectRatioX")) {
            aspectX = extras.getInt("aspectRatioX");
        } else {
            aspectX = 1;
        }
        if (extras.containsKey("aspectRatioY")) {
            aspectY = extras.getInt("aspectRatioY");
        } else {
            aspectY = 1;
        }
        // 输出大小
        if (extras.containsKey("outputX")) {
            outputX = extras.getInt("outputX");
        } else {
            outputX = 100;
        }
        if (extras.containsKey("outputY")) {
            outputY = extras.getInt("outputY");
        } else {
            outputY = 100;
        }
    }

    private void initViews() {
        // 截图
        cropView = (CropImageView) findViewById(R.id.cropimageview);
        cropView.setImageBitmap(sourceBitmap);
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(aspectX, aspectY);
        cropView.setGuidelines(0);
        // 取消
        cancelButton = (ImageView) findViewById(R.id.crop_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 确认
        sureButton = (ImageView) findViewById(R.id.crop_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                croppedBitmap = cropView.getCroppedImage();
                // The crop is scaled to outputX × outputY and returned as a Parcelable under
                // "data", where the caller reads it in onActivityResult.
                Bitmap scaledCrop = ImageUtil.scaleBitmap(croppedBitmap, outputX, outputY);
                Bundle extras = new Bundle();
                extras.putParcelable("data", scaledCrop);
                Intent i = new Intent();
                i.putExtras(extras);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }

    private void failAndFinish() {
        AppUtils.showMessage(context, "无法加载图片", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cropimage);
        readIntentExtras();
        initViews();
    }

    /**
     * The pause and resume calls are paired so the statistics service can time this page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
