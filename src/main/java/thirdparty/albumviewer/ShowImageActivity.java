/*
 * Shows a grid of image paths passed in through the intent and acts on the image the user taps,
 * according to the "usefor" extra. Depending on that value, a tap either saves a resized copy and
 * opens IndexActivity, passes the raw path on, returns the image's media-store URI as this
 * activity's result, or crops the image to a square. Cropping first tries the system crop action.
 * It falls back to CropImageActivity when no app resolves the action or when the system crop is
 * cancelled within a second; both report through onActivityResult with request code 1.
 */
package thirdparty.albumviewer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;
import com.cyvatix.ui.CropImageActivity;
import com.cyvatix.ui.IndexActivity;
import com.cyvatix.widget.LoadingView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.AppUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibilityUtils;

public class ShowImageActivity extends Activity{

	private GridView photoGridView;

	private ImageButton backButton;

	private TextView titleView;

    private List<String> imagePaths;

    private ImageGridAdapter imageAdapter;

	/**
	 * Chosen by the caller through the "usefor" extra; it selects the tap action and the crop
	 * output size.
	 */
	private String useFor;

    private LoadingView loadingView;

	/**
	 * The URI last sent to the system cropper, kept so onActivityResult can retry it with
	 * CropImageActivity.
	 */
	private Uri tempUri;

    /**
     * Set only when the system crop is launched; it is used to tell an immediate cancel from a
     * cancel by the user.
     */
    private long cropStartTime;
	
	private void initViews(){
		useFor = getIntent().getStringExtra("usefor");
		
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.sps_title);
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match imagePaths because the adapter was built on this same, already
                // reversed, list.
                String imagePath = imagePaths.get(position);
                // Resolved on every tap, including branches that use only the file path. It is
                // null when the file is not in the media store.
                Uri mediaUri = getMediaUri(imagePath);

				switch (useFor){
					case "social_profile_img":
						showLoading();
						// Decodes at full size to check the dimensions. A file that cannot be
						// decoded just hides the spinner.
						Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
						if (bitmap == null){
							hideLoading();
							return;
						}
						int w = bitmap.getWidth();
						int h = bitmap.getHeight();
						// Rejects images narrower than 200 or shorter than 300 pixels with a
						// toast.
						if (w < 200 || h < 300){
							hideLoading();
                            ToastUtils.showToastText("\u56fe\u7247\u592a\u5c0f");
							return;
						}
						
						bitmap = BitmapUtils.decodeSampled(bitmap, 720, 1280);
						// Writes the same temp file under the app's files directory on every pick,
						// so it holds only the latest image.
						File mDir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/maid");
						File image = new File(mDir + "/temp" + ".JPEG");
						if (BitmapUtils.save(bitmap, image, Bitmap.CompressFormat.JPEG, true)) {
							Intent intent = new Intent(ShowImageActivity.this, IndexActivity.class);
							intent.putExtra("usefor", useFor);
                            intent.putExtra("path", image.getAbsolutePath());
							startActivity(intent);
						} else{
							return;
						}
						// Reached only after a successful save; a failed save returns and leaves
						// this screen open.
						finish();
						break;
					case "social_chat_img":
						Intent intent = new Intent();
						intent.setClass(ShowImageActivity.this, IndexActivity.class);
						// Passes the original file path on without decoding or resizing it.
						intent.putExtra("image", imagePath);
						intent.putExtra("usefor", useFor);
						startActivity(intent);
						finish();
						break;
					case "chat_icon":
						startCrop(mediaUri);
						break;
					case "bottle_user_icon":
						startCrop(mediaUri);
						break;
					case "chat_bg":
						// Returns the content URI to the caller. If getMediaUri found nothing, the
						// result carries no data.
						intent = new Intent();
						intent.setData(mediaUri);
						setResult(RESULT_OK, intent);
						finish();
						break;
					case "topic_photo":
						intent = new Intent();
						intent.setData(mediaUri);
						setResult(RESULT_OK, intent);
						finish();
						break;
					default:
						// Any other usefor value is cropped at the default output size of 360.
						startCrop(mediaUri);
						break;
				}
			}
		});
	}

    private void showLoading(){
        ViewVisibilityUtils.show(loadingView);
        loadingView.startLoading();
    }

    private void hideLoading(){
        ViewVisibilityUtils.hide(loadingView);
        loadingView.stopLoading();
    }

    /**
     * 匹配图片路径uri
     */
    public Uri getMediaUri(String path) {
        // Base of the content URI built below; the matched row's _ID is appended to it, so id 42
        // gives .../media/42.
        Uri uri = Uri.parse("content://media/external/images/media");
        // Rows are sorted by bucket name. The scan is linear and compares each row's DATA path
        // exactly with path.
        Cursor cursor = managedQuery(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.BUCKET_DISPLAY_NAME);
        // On an empty result, isAfterLast is already true, so the loop is skipped and null is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String data = cursor.getString(cursor.getColumnIndex(Media.DATA));
            if (path.equals(data)) {
                int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                return Uri.withAppendedPath(uri, id + "");
            }
            cursor.moveToNext();
        }
        return null;
    }

    public void startCrop(Uri mediaUri) {
        // With no media URI, the tap does nothing.
        if (mediaUri == null) {
            return;
        }
        tempUri = mediaUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // The crop is square (1:1), and the output side depends on usefor: 150 for
        // bottle_user_icon, 100 for chat_icon, 360 otherwise.
        int outputSize;
        if (useFor.equals("bottle_user_icon")) {
            outputSize = 150;
        } else if (useFor.equals("chat_icon")) {
            outputSize = 100;
        } else {
            outputSize = 360;
        }
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("circlecrop", false);

        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true);
        // return-data asks the cropper to put the cropped bitmap in the result extras under
        // "data", which onActivityResult reads.
        intent.putExtra("return-data", true);

		// If no app handles the crop action, the in-app cropper is used directly; both croppers
		// use request code 1.
		if (intent.resolveActivity(getPackageManager()) != null) {
            cropStartTime = System.currentTimeMillis();
            startActivityForResult(intent, 1);
        } else {
            startCropActivity(mediaUri);
        }
    }

	public void startCropActivity(Uri mediaUri){
		Intent intent = new Intent(this, CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uri", mediaUri.toString());
		bundle.putInt("aspectRatioX", 1);
		bundle.putInt("aspectRatioY", 1);

        // Same sizes as startCrop, so either cropper yields the same output size.
        int outputSize;
        if (useFor.equals("bottle_user_icon")) {
            outputSize = 150;
        } else if (useFor.equals("chat_icon")) {
            outputSize = 100;
        } else {
            outputSize = 360;
        }
        bundle.putInt("outputX", outputSize);
        bundle.putInt("outputY", outputSize);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

    /**
     * 匹配返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.logDebug("->requsetCode: " + requestCode + ", resultCode: " + resultCode);

		// Any result other than OK stops here. Only a cancel of the system crop within 1000 ms
		// retries: a cancel 400 ms after launch retries, one at 1500 ms does not.
		if (resultCode != RESULT_OK) {
            long cropEndTime = System.currentTimeMillis();

            // A cancel arriving almost at once means the system crop did not work; fall back to the own cropper
            if (requestCode == 1 && resultCode == RESULT_CANCELED && (cropEndTime - cropStartTime) < 1000) {
                startCropActivity(tempUri);
            }
            return;
        }

        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The cropped image returned because return-data was requested; only the
                    // IndexActivity branch below uses it.
                    Bitmap bitmap = bundle.getParcelable("data");
                    // Icon requests send the cropper's extras, including the "data" bitmap, back
                    // to the caller unchanged.
                    if (useFor.equals("bottle_user_icon")) {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                    else if (useFor.equals("chat_icon")) {
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }else {
                        // Other uses hand the bitmap to IndexActivity, wrapped in a Bundle under
                        // "image".
                        Intent intent = new Intent();
                        intent.setClass(this, IndexActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("bitmap", bitmap);
                        intent.putExtra("image", mBundle);
                        intent.putExtra("usefor", useFor);
                        startActivity(intent);
                    }
                    // The screen finishes only when the result carried extras; otherwise the grid
                    // stays open.
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_socialshowimage);

		photoGridView = (GridView) findViewById(R.id.sps_gv_photo);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        // The list is reversed in place, so the last path in the extra shows first, and the
        // adapter shares this list.
        imagePaths = getIntent().getStringArrayListExtra("data");
        Collections.reverse(imagePaths);
        imageAdapter = new ImageGridAdapter(this, imagePaths ,photoGridView);
        photoGridView.setAdapter(imageAdapter);
        // Runs after the grid is looked up, because it attaches the item click listener to it.
        initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported to the statistics service in step with the lifecycle.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

    @Override
    public void onStop() {
        super.onStop();
        // Frees the shared thumbnail cache whenever this screen stops, which also drops entries
        // cached by other grids.
        BitmapLoader.getInstance().clearCache();
    }
}
