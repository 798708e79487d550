/*
 * Lists the device's image folders as albums in a grid. loadImages queries MediaStore on a
 * background thread for JPEG and PNG files, groups their paths by parent folder name into
 * albumPhotos, and then sends message 1. The handler, on the UI thread, dismisses the progress
 * dialog and builds one AlbumBucket per folder for the grid adapter. Tapping an album opens
 * ShowImageActivity with that folder's paths. The "usefor" extra picks request code 1 to 4, and
 * onActivityResult passes a non-null result back with RESULT_OK and finishes.
 */
package thirdparty.albumviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppUtils;

@SuppressLint("HandlerLeak")
public class AlbumViewerActivity extends Activity
{

	private AlbumAdapter adapter;

	private ProgressDialog progressDialog;

	private GridView gridView;

	private ImageButton backButton;

	/**
	 * Keyed by folder name only, so same-named folders in different locations merge into one
	 * album.
	 */
	private HashMap<String, List<String>> albumPhotos = new HashMap<String, List<String>>();

	private List<AlbumBucket> albums = new ArrayList<AlbumBucket>();

	private List<AlbumBucket> buildAlbums(HashMap<String, List<String>> albumPhotos)
	{
		// Returns null, not an empty list, when no photos were collected.
		if (albumPhotos.size() == 0)
		{
			return null;
		}
		else
		{
			List<AlbumBucket> albums = new ArrayList<AlbumBucket>();
			Set<Map.Entry<String, List<String>>> entrySet = albumPhotos.entrySet();
			for (Map.Entry<String, List<String>> entry : entrySet)
			{
				AlbumBucket album = new AlbumBucket();
				String bucketName = entry.getKey();
				List<String> photos = entry.getValue();
				album.setTitle(bucketName);
				album.setCount(photos.size());
				// The cover is the first path collected; the query sorts by DATE_MODIFIED with no
				// direction, which is ascending, so this is the oldest modified image.
				album.setPath((photos.get(0)));
				albums.add(album);
			}
			return albums;
		}
	}

	private void loadImages()
	{
		// 判断是否有外部存储
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// Without mounted storage, no progress dialog is shown and no query runs.
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = null;
				try
				{
					// Two placeholders are bound in order to "image/jpeg" and "image/png".
					mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
							+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);
					// An empty result leaves albumPhotos unchanged, but message 1 is still sent
					// below.
					if (mCursor == null || mCursor.getCount() < 1)
					{
					}
					else
					{
						while (mCursor.moveToNext())
						{
							// 获取图片的路径
							String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
							// 获取该图片的父路径名
							if (new File(path).getParentFile() == null)
							{
								// A path with no parent directory cannot be grouped, so it is
								// skipped.
								continue;
							}
							// For example, /sdcard/DCIM/Camera/a.jpg groups under "Camera".
							String parentName = new File(path).getParentFile().getName();
							// 根据父路径名将图片放入到albumPhotos中
							if (!albumPhotos.containsKey(parentName))
							{
								List<String> childList = new ArrayList<String>();
								childList.add(path);
								albumPhotos.put(parentName, childList);
							}
							else
							{
								albumPhotos.get(parentName).add(path);
							}
						}
					}
				}
				catch (Throwable e)
				{
					AppUtils.showMessage(AlbumViewerActivity.this, "无法获取照片", Toast.LENGTH_SHORT);
				}
				finally
				{
					if (mCursor != null)
					{
						mCursor.close();
					}
				}
				// This is sent after the finally block whether the query succeeded or threw, so
				// the dialog is dismissed either way.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs where
	 * views may be touched.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				progressDialog.dismiss();
				// Grid positions index this list, and the item click reads it by position.
				albums = buildAlbums(albumPhotos);
				adapter = new AlbumAdapter(AlbumViewerActivity.this, albums, gridView);
				gridView.setAdapter(adapter);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Intent mIntent = null;
		// These codes match the ones set in the item click handler; any other code returns without
		// finishing.
		switch (requestCode)
		{
			case 1 :
				if (data == null)
				{
					return;
				}
				mIntent = data;
				break;
			case 2 :
				if (data == null)
				{
					return;
				}
				mIntent = data;
	
				break;
			case 3 :
				if (data == null)
				{
					return;
				}
				mIntent = data;
	
				break;
			case 4 :
				if (data == null)
				{
					return;
				}
				mIntent = data;
			
				break;
			default :
				return;
		}
		// The child's result intent is passed up unchanged.
		setResult(RESULT_OK, mIntent);
		finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_socialalbumviewer);

		gridView = (GridView) findViewById(R.id.spa_gv);
		loadImages();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 获取该相册路径下的图片列表
				ArrayList<String> photosPath = (ArrayList<String>) albumPhotos.get(albums.get(position).getTitle());
				// Defaults to 0 when the caller set no count.
				int selectedNum = getIntent().getIntExtra("selectedNum", 0);
				String useFor = getIntent().getStringExtra("usefor");
				Intent mIntent = new Intent(AlbumViewerActivity.this, ShowImageActivity.class);
				mIntent.putStringArrayListExtra("data", photosPath);
				mIntent.putExtra("selectedNum", selectedNum);
				mIntent.putExtra("usefor", useFor);
				// A missing "usefor" extra makes useFor null and falls to the generic branch.
				if ("bottle_user_icon".equals(useFor))
				{
					startActivityForResult(mIntent, 1);
				}
				else if ("chat_icon".equals(useFor))
				{
					startActivityForResult(mIntent, 2);
				}
				else if ("chat_bg".equals(useFor))
				{
					startActivityForResult(mIntent, 3);
				}
				else if ("topic_photo".equals(useFor))
				{
					startActivityForResult(mIntent, 4);
				}
				else
				{
					startActivity(mIntent);
				}
				return;
			}
		});
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent resultIntent = new Intent();
				// Back also reports RESULT_OK, but with an empty intent.
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(R.string.spa_title);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// StatService pause and resume calls are paired across the lifecycle.
		StatService.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		StatService.onResume(this);
	}
}
