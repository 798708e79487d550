/*
 * Lets the user pick an image of one kind: the companion avatar ("npc"), the user's own avatar
 * ("self") or the chat background ("bg"). The user can choose from a grid of nine bundled
 * drawables, from the camera, or from an album picker. initData reads the kind from the
 * "mImgPhoto" extra, and onCreate builds the grid after super.onCreate, relying on imageType and
 * prefs already being set. A successful choice writes PNG cache files through ImageUtil, stores
 * the grid position (or -1 for a custom picture) under "npcgrid", "selfgrid" or "bggrid" in the
 * "robot_talk" preferences, sets RESULT_OK and finishes. Camera shots go through cropImage to
 * request code 3, and album picks return under code 2. Background grid items may first need a
 * download on a worker thread, which hands the bitmap back through downloadHandler.
 */
package com.cyvatix.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyvatix.MaidrobotApplication;
import com.cyvatix.R;
import com.cyvatix.ui.vip.VipActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import thirdparty.albumviewer.AlbumViewerActivity;

import unnamed.AppHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity2;
import unnamed.HttpRequester;
import unnamed.ImageGridAdapter;
import unnamed.ImageUtil;
import unnamed.Logger;
import unnamed.TokenStore;

/**
 * Grid taps arrive in onItemClick through the OnItemClickListener interface; the back, camera and
 * album buttons register this activity as their click listener and are handled in onViewClick.
 */
public class ImageSelectActivity extends BaseActivity2 implements OnItemClickListener{
	
	
	/**
	 * Set to this in initData, and used wherever the code needs a Context, including on worker
	 * threads.
	 */
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Filled only for "bg": maps a thumbnail drawable id to the file name of its full-size
	 * background in the image cache and on the server. It stays null for the other kinds.
	 */
	private HashMap<Integer,String> imageNameMap;
	/**
	 * Maps grid position 0 to 8 to a thumbnail drawable id, and is rebuilt on each loadImageGrid
	 * call.
	 */
	private HashMap<Integer,Integer> imageIdMap;
	/**
	 * 选图片类型：npc/self/bg
	 */
	private String imageType;
	/**
	 * Screen size in pixels, used as the target when scaling and center-cropping backgrounds.
	 */
	private int screenWidth;
	private int screenHeight;
	private ImageGridAdapter gridAdapter;
	/**
	 * Checkmark view currently shown, hidden before a newly tapped item shows its own.
	 */
	private ImageView lastSelectedIcon = null;
	/**
	 * View of the most recently tapped grid item, read by downloadHandler to hide that item's
	 * download label.
	 */
	private View currentItemView = null;
	/**
	 * Written by the download thread and read by downloadHandler on the main thread; onItemClick
	 * also reuses it for the chosen background.
	 */
	private Bitmap backgroundBitmap;
	/**
	 * Gates the two premium backgrounds at positions 6 and 7; it is re-read from preferences in
	 * initData and onResume.
	 */
	private boolean isVip;
	
    /**
     * Non-null while a background download is running, so a second tap on that item cancels the
     * download instead of starting another; it is reset by downloadHandler or by the worker's
     * catch block.
     */
    private HttpURLConnection downloadConnection =null;
    
    /**
     * Receives what == 0 from the avatar upload thread in case 2 of onActivityResult, then shows
     * the toast and finishes on the main thread, since the Handler binds to the looper of the
     * thread that builds the activity.
     */
    Handler resultHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		if (msg.what==0){ 
    			AppUtils.showMessage(getApplicationContext(), "主人头像设置成功", Toast.LENGTH_SHORT);
    			Intent intent = new Intent();
    			intent.putExtra("achitem", "head");
    			setResult(Activity.RESULT_OK, intent);
    			 
    			ImageSelectActivity.this.finish();
    		}
    		
    	}
    };
    
    /**
     * msg.arg1 carries the grid position. Saving the downloaded bitmap under that position's
     * background file name puts it in the image cache, so the next tap on the item can load it
     * with loadCachedBitmap.
     */
    private  Handler downloadHandler = new  Handler(){
		@Override
		public  void  handleMessage(Message msg) {
		   	int position =msg.arg1;
		   	TextView downloadIcon=(TextView) currentItemView.findViewById(R.id.downloadIcon);
		   	downloadIcon.setVisibility(View.INVISIBLE);
		   	if ((backgroundBitmap != null)) {
		   		                          
		           ImageUtil.saveBitmapPng(imageNameMap.get(imageIdMap.get(position)), backgroundBitmap, 100); 
		   	}
		   	// Clearing the connection makes the next tap on an item with a visible download label
		   	// start a download rather than cancel one.
		   	downloadConnection =null;
		}
    };
	/**
	 * Builds the grid for one kind. Any imgName other than "npc", "self" or "bg" leaves imageIdMap
	 * empty, which gives an empty grid and a null imageNameMap.
	 */
	private void loadImageGrid(String imgName){
		
		GridView gridView = (GridView)findViewById(R.id.gridimage);
		
		List<Map<String,Object>> data_list = new ArrayList<Map<String,Object>>();
		imageIdMap = new HashMap<Integer, Integer>();
		
		if (imgName.equals("npc")) {
			imageIdMap.put(0, R.drawable.npc100_1);
			imageIdMap.put(1, R.drawable.npc100_2);
			imageIdMap.put(2, R.drawable.npc100_3);
			imageIdMap.put(3, R.drawable.npc100_4);
			imageIdMap.put(4, R.drawable.npc100_5);
			imageIdMap.put(5, R.drawable.npc100_6);
			imageIdMap.put(6, R.drawable.npc100_7);
			imageIdMap.put(7, R.drawable.npc100_8);
			imageIdMap.put(8, R.drawable.npc100_9);
			
		}else if (imgName.equals("self")) {
			imageIdMap.put(0, R.drawable.self100_1);
			imageIdMap.put(1, R.drawable.self100_2_0);
			imageIdMap.put(2, R.drawable.self100_2_1);
			imageIdMap.put(3, R.drawable.self100_3_0);
			imageIdMap.put(4, R.drawable.self100_3_1);
			imageIdMap.put(5, R.drawable.self100_4_0);
			imageIdMap.put(6, R.drawable.self100_4_1);
			imageIdMap.put(7, R.drawable.self100_5_0);
			imageIdMap.put(8, R.drawable.self100_5_1);
			
		}else if (imgName.equals("bg")) {
			imageIdMap.put(0, R.drawable.bg100_1);
			imageIdMap.put(1, R.drawable.bg100_2);
			imageIdMap.put(2, R.drawable.bg100_3);
			imageIdMap.put(3, R.drawable.bg100_4);
			imageIdMap.put(4, R.drawable.bg100_5);
			imageIdMap.put(5, R.drawable.bg100_6);
			imageIdMap.put(6, R.drawable.bg100_901);
			imageIdMap.put(7, R.drawable.bg100_902);
			imageIdMap.put(8, R.drawable.bg100_9);
			
			// Positions 6 and 7 map to .png files, and these are the two items onItemClick
			// reserves for VIP users.
			imageNameMap = new HashMap<Integer,String>();
			imageNameMap.put(R.drawable.bg100_1, "bg800_1.jpg");
			imageNameMap.put(R.drawable.bg100_2, "bg800_2.jpg");
			imageNameMap.put(R.drawable.bg100_3, "bg800_3.jpg");
			imageNameMap.put(R.drawable.bg100_4, "bg800_4.jpg");
			imageNameMap.put(R.drawable.bg100_5, "bg800_5.jpg");
			imageNameMap.put(R.drawable.bg100_6, "bg800_6.jpg");
			imageNameMap.put(R.drawable.bg100_901, "bg800_7.png");
			imageNameMap.put(R.drawable.bg100_902, "bg800_8.png");
			imageNameMap.put(R.drawable.bg100_9, "bg800_110.jpg");
		}
		
		
        // Nine for each known kind, so each row map gets its drawable by position 0 to 8.
        Integer num = imageIdMap.size();
		
		for (int i=0;i<num;i++){
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("image", imageIdMap.get(i));
			map.put("icon", R.drawable.img_selected);
			data_list.add(map);
		}
		
		gridAdapter = new ImageGridAdapter(context, data_list, R.layout.imageitem, 
				new String[] { "image","icon","downloadIcon"}, 
				new int[] { R.id.imageSelectItem,R.id.selectedIcon,R.id.downloadIcon},imgName,imageIdMap,imageNameMap);
		
		// A stored value of -1 means a custom picture was chosen last time rather than a grid
		// item.
		int gridIndex = 0;
		if (imgName.equals("npc")) {
			gridIndex = prefs.getInt("npcgrid", 0);
		}else if(imgName.equals("self")){
			gridIndex = prefs.getInt("selfgrid", 0);
		}else if (imgName.equals("bg")) {
			gridIndex = prefs.getInt("bggrid", 0);
			// Seeds the cache entry for position 0 from the bundled homepage_chat_background
			// drawable when loadCachedBitmap returns null, so the first background can be loaded
			// from cache in onItemClick without a download.
			Bitmap defaultBitmap = ImageUtil.loadCachedBitmap(imageNameMap.get(imageIdMap.get(0)));
			if (defaultBitmap == null) {
			   Bitmap temBitmap =	BitmapFactory.decodeResource(getResources(), R.drawable.homepage_chat_background);
			   ImageUtil.saveBitmapPng(imageNameMap.get(imageIdMap.get(0)), temBitmap, 100);
			}
			
		}	
		gridAdapter.selectedPosition = gridIndex;
		
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}
	
	
	/**
	 * Sends a multipart POST with three parts: "channelid" set to "2001", "openid" set to the
	 * device id, and "file1" holding the bytes of picFilePath. It returns the response body, or ""
	 * when any exception occurs (the exception is logged). It does blocking network I/O, so
	 * callers run it off the main thread. The response is read one byte at a time and each byte
	 * becomes one char, so multi-byte UTF-8 text comes back as separate Latin-1 characters.
	 */
	public String uploadFile(String uploadUrl,String picFilePath) {
		String result = "";
		try {
	      String BOUNDARY = "*****"; //分界线要随意设置，我们这里设置成 *****
	      URL url = new URL(uploadUrl);
	      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	      connection.setDoInput(true);
	      connection.setDoOutput(true);
	      connection.setUseCaches(false);
	      connection.setRequestMethod("POST");
	      connection.setRequestProperty("Connection", "Keep-Alive");
	      connection.setRequestProperty("Charset", "UTF-8");
	      connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
	      DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
		  // Each part is a boundary line, a Content-Disposition header, a blank line, then the
		  // value followed by CRLF.
		  dos.writeBytes("--" + BOUNDARY + "\r\n");
		  dos.writeBytes("Content-Disposition: form-data; name=\"channelid\"" + "\r\n");
		  dos.writeBytes("\r\n");
		  dos.writeBytes("2001" + "\r\n");
		  
		  dos.writeBytes("--" + BOUNDARY + "\r\n");
		  dos.writeBytes("Content-Disposition: form-data; name=\"openid\"" + "\r\n");
		  dos.writeBytes("\r\n");
		  dos.writeBytes(AppHelper.getDeviceId(context)+ "\r\n");

		  //这里配置的Content-disposition为form-data，name为表单控件名称，filename为上传的文件名
	      dos.writeBytes("--" + BOUNDARY + "\r\n");
	      // The filename sent to the server is the full local path, not just the file's base name.
	      dos.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + picFilePath + "\"" + "\r\n");
	      dos.writeBytes("\r\n");

	      FileInputStream fis = new FileInputStream(picFilePath);
	      byte[] buffer = new byte[1024];
	      int count = 0;
	      while ((count = fis.read(buffer)) != -1) {
	      dos.write(buffer, 0, count);
	      }
         
	      dos.writeBytes("\r\n");
	      // The closing boundary carries a trailing "--" to mark the end of the body.
	      dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
	      fis.close();
	      dos.flush();
	      //调用flush()方法，将Request发送至服务器

	      InputStream is = connection.getInputStream();

	      StringBuffer b =new StringBuffer();
		  int ch;
		  while((ch = is.read()) != -1){
			  b.append((char)ch);
			}
		//  将返回的input流转换成字符串
		  Log.d("upload call back",b.toString());
		  
	      dos.close(); // 关闭DataOutputStream
		  result = b.toString();
		  
		} catch(Exception e){
			Logger.logException(e);
		}
		
		return result;
	   
	}
	
	/**
	 * Asks a system crop activity for a square 100x100 JPEG returned inline as the "data" extra.
	 * If no activity handles the crop action, it opens CropImageActivity with the same ratio and
	 * size in a Bundle instead. Both routes use request code 3, handled in onActivityResult. The
	 * grant flags let the crop app read and write the FileProvider uri.
	 */
	public void cropImage(Uri uri) {   
		Intent intent = new Intent("com.android.camera.action.CROP");   
	    intent.setDataAndType(uri, "image/*");   
	    intent.putExtra("crop", "true");   
	    intent.putExtra("aspectX", 1);  
	    intent.putExtra("aspectY", 1);   
	    intent.putExtra("outputX", 100);  
	    intent.putExtra("outputY", 100);   
	    intent.putExtra("outputFormat", "JPEG");   
	    intent.putExtra("noFaceDetection", true); // no face detection 
	    intent.putExtra("return-data", true);
	    
	    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    
	    
		// resolveActivity returns null when no installed app handles the crop action; starting the
		// intent in that state would throw ActivityNotFoundException.
		boolean isIntentSafe = intent.resolveActivity(getPackageManager()) != null;
		if (isIntentSafe) {
			startActivityForResult(intent, 3);	
		}else {
//			系统裁剪不可用时使用内置裁剪页面
			intent = new Intent(this, CropImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uri", uri.toString());
			bundle.putInt("aspectRatioX", 1);
			bundle.putInt("aspectRatioY", 1);
			bundle.putInt("outputX", 100);
			bundle.putInt("outputY", 100);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);	
		}
	     
	}   
	
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			//启动相机程序
			try {
				// The camera writes to np_camera.jpg in the image cache directory, and case 1 of
				// onActivityResult rebuilds this same file and authority to find the shot.
				File image = new File(ImageUtil.getImageCacheDir(), "/np_camera.jpg");
				Uri imageUri = FileProvider.getUriForFile(context, "com.cyvatix.activity.fileprovider",image);
		        
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE"); 
				
				getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the full photo goes to the file, so case 1 reads the file
				// rather than the result intent.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				
				getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
		        startActivityForResult(getImageByCamera, 1);
			} catch (Exception e) {
				Logger.logException(e);
			}
			break;
		case R.id.btn_pick_photo:
			try {
				Intent pickIntent = new Intent(this, AlbumViewerActivity.class);
				// Tells the album viewer what the image is for: "chat_icon" for either avatar
				// kind, otherwise "chat_bg". Its result comes back under request code 2.
				String usefor = "chat_bg";
				if (imageType.equals("npc")||imageType.equals("self")) {
					usefor = "chat_icon";
				}
				pickIntent.putExtra("usefor", usefor);
				startActivityForResult(pickIntent, 2);
    		} catch (ActivityNotFoundException e) {
			}
			break;
		case R.id.ib_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_image_select);
	}

	@Override
	protected void initData() {
		context = this;
		prefs = getSharedPreferences("robot_talk", Activity.MODE_PRIVATE);
		Bundle bundle = getIntent().getExtras();
		imageType = bundle.getString("mImgPhoto");
		
		DisplayMetrics  dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		isVip = false;
		// The VIP status is read from a boolean preference under this key, defaulting to false.
		if (prefs.getBoolean("sdpovkstmwtm", false)) {
			isVip = true;
		}
		
		Editor editor = prefs.edit();
		// Records is_set_header_img as true whenever this screen opens, whether or not a picture
		// is then chosen.
		editor.putBoolean("is_set_header_img", true);
		editor.apply();
	}

	@Override
	protected void initViews() {
		TextView selectImgTitleTv = (TextView)findViewById(R.id.selectImgTitle);
		// "bg" and "npc" get their own titles; any other value gets the owner-avatar title.
		selectImgTitleTv.setText(imageType.equals("bg")?"选择聊天背景":(imageType.equals("npc")?"选择萌萌头像":"选择主人头像"));
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(imageType.equals("bg")?"背景设置":"头像设置");;
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
	}
		
    /**
     * Cancelled or failed results are ignored, so the activity stays open on the grid.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// For backgrounds, any result carrying an Intent is handled here, before the request-code
		// switch. A bg camera shot reaches this branch once its crop returns under code 3.
		if (data != null && imageType.equals("bg")) {
			Uri uri = data.getData();
			//is in Gallery?
			if (uri != null){
				try {
					// A uri result, for example from the album, is decoded with sampling toward
					// the screen size, then scaled, and saved twice: a 100x100 center crop at
					// quality 100 and a screen-size center crop at quality 60.
					Bitmap backGroundBitmap = ImageUtil.decodeSampledStream(getContentResolver().openInputStream(Uri.parse(uri.toString())), screenWidth, screenHeight);
					if (backGroundBitmap != null) {
						backGroundBitmap = ImageUtil.scaleBitmap(backGroundBitmap, screenWidth, screenHeight);
						//save 100X100 
						Bitmap	cropedBitmap100 = ImageUtil.centerCropBitmap(backGroundBitmap, 100, 100);
						ImageUtil.saveBitmapPng("bg_100.jpg.cache", cropedBitmap100, 100);
						//save screen size
						Bitmap	cropedBitmap = ImageUtil.centerCropBitmap(backGroundBitmap, screenWidth, screenHeight);
						ImageUtil.saveBitmapPng("bg_800.jpg.cache", cropedBitmap, 60);
						StatService.onEvent(context, "100011", "setUserDefinedBackground", 1);
						Editor editor = prefs.edit();
						// -1 marks the background as custom, so no grid item is treated as
						// selected next time.
						editor.putInt("bggrid", -1);
						editor.apply();
						AppUtils.showMessage(getApplicationContext(), "聊天背景设置成功", Toast.LENGTH_LONG);
						Intent intent = new Intent();
						intent.putExtra("achitem", "chatback");
						setResult(Activity.RESULT_OK, intent);
						
						ImageSelectActivity.this.finish();
					}
				} catch (Exception e) {
					Logger.logException(e);
				}

			}else {
				// Without a uri, the bitmap is expected inline in the "data" extra, as the crop
				// activities return it, and it goes through the same scale, crop and save steps.
				Bundle extras = data.getExtras();
	            if (extras != null) {
					Bitmap backGroundBitmap = (Bitmap) extras.getParcelable("data");
					if (backGroundBitmap != null) {
						backGroundBitmap = ImageUtil.scaleBitmap(backGroundBitmap, screenWidth, screenHeight);
						//save 100X100 
						Bitmap	cropedBitmap100 = ImageUtil.centerCropBitmap(backGroundBitmap, 100, 100);
						ImageUtil.saveBitmapPng("bg_100.jpg.cache", cropedBitmap100, 100);
						//save screen size
						Bitmap	cropedBitmap = ImageUtil.centerCropBitmap(backGroundBitmap, screenWidth, screenHeight);
						ImageUtil.saveBitmapPng("bg_800.jpg.cache", cropedBitmap, 60);
						StatService.onEvent(context, "100011", "setUserDefinedBackground", 1);
						Editor editor = prefs.edit();
						editor.putInt("bggrid", -1);
						editor.apply();
						AppUtils.showMessage(getApplicationContext(), "聊天背景设置成功", Toast.LENGTH_LONG);
						Intent intent = new Intent();
						intent.putExtra("achitem", "chatback");
						setResult(Activity.RESULT_OK, intent);
						
						ImageSelectActivity.this.finish();
					}
	            }
			}
			// Background results never reach the switch; if no bitmap was found, the activity
			// simply stays open.
			return;
		}
    	switch (requestCode) {
		// After the camera returns, the saved file is sent to cropImage, and the cropped result
		// comes back as request code 3.
		case 1:
			// 拍照返回后裁剪图片
			File image = new File(ImageUtil.getImageCacheDir()+"/np_camera.jpg");
			
			Uri imageUri = FileProvider.getUriForFile(context, "com.cyvatix.activity.fileprovider", image);
			
			cropImage(imageUri);
			
			break;
		// The album viewer returns the bitmap in "data", and the same bitmap is saved without
		// resizing as both the 60 and 100 cache files.
		case 2:
			if (data != null) {
				Bundle mil = data.getExtras();
				if (mil != null) {
					Bitmap face = (Bitmap) mil.getParcelable("data");
					if (face == null) {
						break;
					}
					if (imageType.equals("npc")) {
						StatService.onEvent(context, "100012", "setUserDefinedMaidimage", 1);
						
						ImageUtil.saveBitmapPng("npc_custom_60.png.cache", face, 100);
						ImageUtil.saveBitmapPng("npc_custom_100.png.cache", face, 100);
						
						Editor editor = prefs.edit();
						editor.putInt("npcgrid", -1);
						editor.apply();
						AppUtils.showMessage(getApplicationContext(), "萌萌头像设置成功", Toast.LENGTH_LONG);
						Intent intent = new Intent();
						intent.putExtra("achitem", "npchead");
						setResult(Activity.RESULT_OK, intent);
						ImageSelectActivity.this.finish();
					} else if (imageType.equals("self")) {
						
						StatService.onEvent(context, "100010", "setUserDefinedimage", 1);
						ImageUtil.saveBitmapPng("self_custom_60.png.cache", face, 100);
						ImageUtil.saveBitmapPng("self_custom_100.png.cache", face, 100);
						
						
						Editor editor = prefs.edit();
						editor.putInt("selfgrid", -1);
						editor.apply();
						
						// The custom owner avatar is uploaded on a worker thread because
						// uploadFile blocks on the network. The file is read from the MaidImg
						// folder on the SD card path. This branch sets no result and does not
						// finish here; resultHandler does both once the upload returns.
						Thread thread =new Thread(new Runnable(){

							@Override
							public void run() {
								String path = ImageUtil.getSdCardPath()+"/MaidImg/self_custom_60.png.cache";
								String result = uploadFile("https://www.appserver.example/api.php?cmd=updateUserIcon&ref=self",path);
								if (result != null){
								  resultHandler.sendEmptyMessage(0);	
								}
							}});
						thread.start();
					}
				}
			}
			break;
		// Crop result, handled like case 2. The difference: the owner-avatar branch finishes at
		// once with no upload and no "achitem" extra, and the toasts are short.
		case 3:
			if (data != null) {
				Bundle mil = data.getExtras();
				if (mil != null) {
					Bitmap face = (Bitmap) mil.getParcelable("data");
					if (face == null) {
						break;
					}
					if (imageType.equals("npc")) {
						StatService.onEvent(context, "100012", "setUserDefinedMaidimage", 1);
						
						ImageUtil.saveBitmapPng("npc_custom_60.png.cache", face, 100);
						ImageUtil.saveBitmapPng("npc_custom_100.png.cache", face, 100);
						
						Editor editor = prefs.edit();
						editor.putInt("npcgrid", -1);
						editor.apply();
						AppUtils.showMessage(getApplicationContext(), "萌萌头像设置成功", Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						intent.putExtra("achitem", "npchead");
						setResult(Activity.RESULT_OK, intent);
						ImageSelectActivity.this.finish();
					} else if (imageType.equals("self")) {
						
						StatService.onEvent(context, "100010", "setUserDefinedimage", 1);
						ImageUtil.saveBitmapPng("self_custom_60.png.cache", face, 100);
						ImageUtil.saveBitmapPng("self_custom_100.png.cache", face, 100);
						
						Editor editor = prefs.edit();
						editor.putInt("selfgrid", -1);
						editor.apply();
						AppUtils.showMessage(getApplicationContext(), "主人头像设置成功", Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						ImageSelectActivity.this.finish();
					}
				}
			}
			break;
		}
		
	}
		
	
	
	/**
	 * loadImageGrid needs imageType and prefs, which are only set in initData, so it runs after
	 * super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadImageGrid(imageType);
	}
	
	
	/**
	 * Applies the tapped grid item for the current kind. Most paths save cache files, store the
	 * position and finish. A tap on a premium background without VIP, or one that starts or
	 * cancels a download, returns early and keeps the screen open.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		Intent intent = new Intent();
		
		currentItemView = view;
		// On the first tap, takes the adapter's selected view so the checkmark of the saved
		// position can be hidden.
		if (lastSelectedIcon == null) {
			lastSelectedIcon = gridAdapter.getSelectedView();
		}
		final ImageView selectedIcon = (ImageView)view.findViewById(R.id.selectedIcon);
		
		if (imageType.equals("npc")) {
			if(lastSelectedIcon != null){
				lastSelectedIcon.setVisibility(View.INVISIBLE);
			}
			StatService.onEvent(context, "100001", "setNPCImage", 1);
			
			selectedIcon.setVisibility(View.VISIBLE);
			// The bundled drawable is saved unchanged as both the 60 and 100 npc cache files.
			Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), imageIdMap.get(position));
			ImageUtil.saveBitmapPng("npc_custom_60.png.cache", tempBmp, 100);
			ImageUtil.saveBitmapPng("npc_custom_100.png.cache", tempBmp, 100);
			
			Editor editor = prefs.edit();
			editor.putInt("npcgrid", position);
			editor.apply();
			lastSelectedIcon = selectedIcon;
			AppUtils.showMessage(getApplicationContext(), "萌萌头像设置成功", Toast.LENGTH_LONG);
			intent.putExtra("achitem", "npchead");
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else if (imageType.equals("self")) {
			if(lastSelectedIcon != null){
				lastSelectedIcon.setVisibility(View.INVISIBLE);
			}
			StatService.onEvent(context, "100002", "setSelfImage", 1);
			selectedIcon.setVisibility(View.VISIBLE);
			Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), imageIdMap.get(position));
			ImageUtil.saveBitmapPng("self_custom_60.png.cache", tempBmp, 100);
			ImageUtil.saveBitmapPng("self_custom_100.png.cache", tempBmp, 100);
			
			Editor editor = prefs.edit();
			editor.putInt("selfgrid", position);
			editor.apply();
			// Besides the local files, the chosen position is posted to the server with the device
			// id, channel "2001" and the stored token. Both callbacks are empty, so the activity
			// finishes without waiting and ignores the outcome.
			Map<String, String> params = new HashMap<String, String>();
			params.put("openid", AppHelper.getDeviceId(context));
			params.put("channelid", "2001");
			params.put("selfgrid", ""+position);
			params.put("token", TokenStore.getToken());
			
			HttpRequester.postForm(context,"https://www.appserver.example/api.php?cmd=updateUserIcon&ref=sys", params, new HttpRequester.StringCallback() {
				
				@Override
				public void onSuccess(String response) {
				}
				
				@Override
				public void onFailure() {
				}
			});

			lastSelectedIcon = selectedIcon;
			AppUtils.showMessage(getApplicationContext(), "主人头像设置成功", Toast.LENGTH_LONG);
			// Unlike the other kinds, the owner-avatar result carries no "achitem" extra.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else if (imageType.equals("bg")) {
			
			// Positions 6 and 7 (the two .png backgrounds) require VIP. A non-VIP tap opens
			// VipActivity and leaves the selection unchanged.
			if ((!isVip)&&position>5&&position<8) {
				Intent it = new Intent(context, VipActivity.class);
				startActivity(it);
				return;
			}
			StatService.onEvent(context, "100003", "setBackgroundImage", 1);
			
			final TextView downloadIcon=(TextView) view.findViewById(R.id.downloadIcon);
			// A visible download label is treated as "full-size image not yet available". Tapping
			// such an item either cancels a running download or starts one, and never applies the
			// background on that tap.
			if (downloadIcon.getVisibility()==View.VISIBLE) {
				
				// A second tap during a download disconnects the connection and resets the label
				// to its idle text and padding.
				if (downloadConnection != null) {
					downloadConnection.disconnect();
					downloadIcon.setText("下载");
					downloadIcon.setPadding(0,0,0,0);
					return;
				}
				downloadIcon.setPadding(10,0,0,0);
				downloadIcon.setText("下载中");

				// Fetches the full-size background named by imageNameMap, decodes it into
				// backgroundBitmap, and posts the position to downloadHandler. The user must tap
				// the item again to apply it.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						 InputStream is =null;
						try{
							// HTTP 下载
					        String bgName=imageNameMap.get(imageIdMap.get(position)); 
							URL url = new URL("http://files.appserver.example/mImgPhoto/maid_bg/"+bgName);
					       
					        downloadConnection = (HttpURLConnection) url.openConnection();
					             //返回值为true，则接收输入流
			                downloadConnection.setDoInput(true); 
			                downloadConnection.connect();
					        
					        is = downloadConnection.getInputStream();
			                backgroundBitmap= BitmapFactory.decodeStream(is);
						 
			                
			                Message msg=new Message();
			              //传递变量
			                msg.arg1=position;
			                downloadHandler.sendMessage(msg);
				        }catch(Exception e){
				        	  Logger.logException(e);
				        	  downloadConnection = null;
				        }
					}
				}).start();
				
				return;
			}
			if(lastSelectedIcon != null){
				lastSelectedIcon.setVisibility(View.INVISIBLE);
			}
			selectedIcon.setVisibility(View.VISIBLE);
			// The bundled thumbnail becomes the 100-pixel background cache file.
			Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), imageIdMap.get(position));
			if (tempBmp != null) {
				ImageUtil.saveBitmapPng("bg_100.jpg.cache", tempBmp, 100);
			}
			
			
			// The full-size image comes from the image cache under the item's file name and is
			// scaled to the screen. It is saved at quality 100, while custom backgrounds use 60.
			backgroundBitmap = ImageUtil.loadCachedBitmap(imageNameMap.get(imageIdMap.get(position)));
			backgroundBitmap = ImageUtil.scaleBitmap(backgroundBitmap, screenWidth, screenHeight);

			ImageUtil.saveBitmapPng("bg_800.jpg.cache", backgroundBitmap, 100);
			
			Editor editor = prefs.edit();
			editor.putInt("bggrid", position);
			editor.apply();
			lastSelectedIcon = selectedIcon;
			AppUtils.showMessage(getApplicationContext(), "聊天背景设置成功", Toast.LENGTH_LONG);
			intent.putExtra("achitem", "chatback");
			
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * StatService page tracking is paired here with onResume.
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
		((MaidrobotApplication)getApplication()).setCurrentActivity(this);
		
		// Re-reading VIP status on each resume lets a purchase made in VipActivity unlock
		// positions 6 and 7 as soon as the user returns.
		isVip = false;
		if (prefs.getBoolean("sdpovkstmwtm", false)) {
			isVip = true;
		}
	}

}
