/*
 * Lets the user manage up to five background images shown as tiles in a flow layout. The starting
 * list comes from the launching Intent's "imageList" extra, and setDateDialogFlowLayout rebuilds
 * every tile from the imageList field, adding an "add" tile last when fewer than five images
 * exist. Tapping the layout opens a camera/album dialog; the chosen photo goes through
 * onActivityResult into a system crop request, and the cropped bitmap is uploaded by addBG, whose
 * successful reply replaces imageList and triggers a rebuild. Tapping an image asks for
 * confirmation, removes it locally and then posts its id through deleteBG.
 */
package com.fenlevo.musicbox.activitys;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.bean.ImageUrl;
import com.fenlevo.musicbox.bean.ImageUrlJson;
import com.fenlevo.musicbox.bean.OtherJson;
import com.fenlevo.musicbox.bean.UserInfo;
import com.fenlevo.musicbox.fragments.MineFragment;
import com.fenlevo.musicbox.tools.BitmapByte;
import com.fenlevo.musicbox.tools.HttpxUtils;
import com.fenlevo.musicbox.tools.JsonUtils;
import com.fenlevo.musicbox.tools.NetCheck;
import com.fenlevo.musicbox.tools.SaveTools;
import com.fenlevo.musicbox.tools.Screen;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.CameraDialog;
import com.fenlevo.musicbox.view.ExitDialog;
import com.fenlevo.musicbox.view.FlowLayout;
import com.fenlevo.musicbox.view.LoadingDialog;
import com.fenlevo.musicbox.view.TopBarTitle;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BGActivity extends Activity implements View.OnClickListener {
	
   private FlowLayout bg_flowlay;
   private TopBarTitle bg_topBarTitle;
   private CameraDialog cameraDialog;
   /**
    * The file name is fixed once, when the activity instance is built, so every camera capture
    * during this activity's life targets the same path under MusicBox/pictures.
    */
   private File tempFile = new File( Environment.getExternalStorageDirectory() + "/MusicBox/pictures", getPhotoFileName());
   private LoadingDialog loadingDialog;
   private UserInfo userInfo;
   private Bitmap cameraBitmap;
   /**
    * Replaced in onCreate by the Intent extra, which may be null, and again after each successful
    * upload.
    */
   private List<ImageUrl> imageList = new ArrayList<ImageUrl>();
   private ExitDialog deleteDialog;
   /**
    * The "add" tile; it is kept in a field so the delete path can reuse or re-attach it.
    */
   private ImageView bg_add_iv;
   private int width;
   
   /**
    * These three codes tell onActivityResult which step of the capture, pick and crop chain has
    * finished.
    */
   private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
   private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
   private final static int PHOTO_REQUEST_CUT = 3;// 结果
	
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
    	setContentView(R.layout.activity_bg);
    	// The pictures folder must exist before the camera is asked to write tempFile into it.
    	fileCreate();
    	// Unchecked cast; a missing extra yields null, which setDateDialogFlowLayout handles by
    	// showing only the add tile.
    	imageList = (List<ImageUrl>) getIntent().getSerializableExtra("imageList");
    	width = Screen.Width(this);
    	// Views must be looked up before the top bar listener and the tile building below use
    	// them.
    	init();
    	bg_topBarTitle.setLeft(true);
    	bg_topBarTitle.setTopBarSetOnClickListent(new TopBarTitle.TopBarSetOnClickListent() {
			
			@Override
			public void setRightBack() {
				
			}
			
			@Override
			public void setLeftBack() {
				finish();
				
			}
		});
    	setDateDialogFlowLayout();
    	// Only the flow layout itself is registered with this activity's onClick; image tiles get
    	// their own listeners.
    	bg_flowlay.setOnClickListener(this);
    }
    
    void init(){
    	bg_topBarTitle = (TopBarTitle) findViewById(R.id.bg_topBarTitle);
    	bg_flowlay = (FlowLayout) findViewById(R.id.bg_flowlay);
    }
    
    
    void setDateDialogFlowLayout() {
		LayoutInflater mInflater = LayoutInflater.from(BGActivity.this);
		// Clearing first makes the method safe to call again after an upload, with no duplicated
		// tiles.
		bg_flowlay.removeAllViews();
		if (imageList != null) {
			for (final ImageUrl imageUrl : imageList) {
				final ImageView item_bg_image_iv = (ImageView) mInflater.inflate(R.layout.item_bg_image_fl_iv, bg_flowlay, false);
				// Each tile is half the screen width minus 4 and 3/5 as tall; on a 1080 wide
				// screen that is 536 by 321 (1608 / 5 rounded down).
				item_bg_image_iv.setLayoutParams(new ViewGroup.MarginLayoutParams(Screen.Width(BGActivity.this) / 2 - 4, (Screen.Width(BGActivity.this) / 2 - 4) * 3 / 5));
				item_bg_image_iv.setPadding(4, 4, 4, 4);
				item_bg_image_iv.setScaleType(ImageView.ScaleType.FIT_XY);
				XutilsImageLoader  xutilsImageLoader = new XutilsImageLoader(this, XutilsImageLoader.NORMAL);
				xutilsImageLoader.display(item_bg_image_iv, imageUrl.getImg());
				bg_flowlay.addView(item_bg_image_iv);
				// The listener captures both this imageUrl and the clicked view, so confirming
				// removes exactly this entry and this tile.
				item_bg_image_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						deleteDialog = new ExitDialog(BGActivity.this);
						deleteDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
							
							@Override
							public void setTrueBack() {
								// The entry and its tile are removed locally at once, before the
								// server has replied.
								imageList.remove(imageUrl);
								bg_flowlay.removeView(v);
								// Dropping below five images means an add tile must be visible
								// again.
								if(imageList.size()<5){
									// Null here means the list held five images when the layout
									// was built, so no add tile was ever created.
									if(bg_add_iv==null){
										bg_add_iv = new ImageView(BGActivity.this);
										bg_add_iv.setLayoutParams(new ViewGroup.MarginLayoutParams(Screen.Width(BGActivity.this) / 2 - 4,
												(Screen.Width(BGActivity.this) / 2 - 4) * 3 / 5));
										bg_add_iv.setPadding(4, 4, 4, 4);
										bg_add_iv.setScaleType(ImageView.ScaleType.FIT_XY);
										bg_add_iv.setImageResource(R.drawable.bg_add_bg);
										bg_flowlay.addView(bg_add_iv);
									}else{
										// isShown is false once the tile is not on screen, so it
										// is re-added; if it is already showing, nothing is added
										// and no second add tile appears.
										if(!bg_add_iv.isShown()){
											bg_add_iv.setLayoutParams(new ViewGroup.MarginLayoutParams(Screen.Width(BGActivity.this) / 2 - 4,
													(Screen.Width(BGActivity.this) / 2 - 4) * 3 / 5));
											bg_add_iv.setPadding(4, 4, 4, 4);
											bg_add_iv.setScaleType(ImageView.ScaleType.FIT_XY);
											bg_add_iv.setImageResource(R.drawable.bg_add_bg);
											bg_flowlay.addView(bg_add_iv);
										}
									}
									
								}
								
								// The server call follows the local change; its reply only shows a
								// toast and does not restore the tile.
								deleteBG(imageUrl.getId());
							}
							
							@Override
							public void setCancelBack() {
								
							}
						});
						deleteDialog.show();
						deleteDialog.setTitleText("是否删除该图片");
					}
				});
			}
			// Added after the loop so the add tile always sits after the image tiles.
			if(imageList.size()<5){
				 bg_add_iv = new ImageView(BGActivity.this);
				bg_add_iv.setLayoutParams(new ViewGroup.MarginLayoutParams(Screen.Width(BGActivity.this) / 2 - 4,
						(Screen.Width(BGActivity.this) / 2 - 4) * 3 / 5));
				bg_add_iv.setPadding(4, 4, 4, 4);
				bg_add_iv.setScaleType(ImageView.ScaleType.FIT_XY);
				bg_add_iv.setImageResource(R.drawable.bg_add_bg);
				bg_flowlay.addView(bg_add_iv);
			}
		}else{
			 // With no list at all, the layout shows just the add tile.
			 bg_add_iv = new ImageView(BGActivity.this);
			bg_add_iv.setLayoutParams(new ViewGroup.MarginLayoutParams(Screen.Width(BGActivity.this) / 2 - 4,
					(Screen.Width(BGActivity.this) / 2 - 4) * 3 / 5));
			bg_add_iv.setPadding(4, 4, 4, 4);
			bg_add_iv.setScaleType(ImageView.ScaleType.FIT_XY);
			bg_add_iv.setImageResource(R.drawable.bg_add_bg);
			bg_flowlay.addView(bg_add_iv);
		}
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.bg_flowlay:
			 cameraDialog = new CameraDialog(BGActivity.this);
			 cameraDialog.setCameraDialogInterface(new CameraDialog.CameraDialogInterface() {
				
				@Override
				public void cameraCallBack() {
					// Set before either picker starts, so code elsewhere that reads this flag sees
					// that the backgrounds may have changed.
					MineFragment.isChannlBG = true;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断SD卡是否可用
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					    // With storage mounted the camera writes the full photo to tempFile;
					    // without it no output is given and the camera returns a small bitmap in
					    // the "data" extra instead.
					    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				     }
					startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					
				}
				
				@Override
				public void albumCallBack() {
					MineFragment.isChannlBG = true;
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, PHOTO_REQUEST_GALLERY);
				}
			});
			cameraDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("@@@@    系统相册回调    requestCode=" + requestCode);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			if (resultCode == RESULT_OK) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The captured file is passed straight to the crop step.
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					// Without external storage the thumbnail is saved to the media store, then the
					// gallery picker opens so the user can select it and continue through the
					// gallery path.
					MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data.getExtras().get("data"), "title", "description");
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, PHOTO_REQUEST_GALLERY);
				}
			}
			break;

		case PHOTO_REQUEST_GALLERY:
			// data is null when the user backs out of the picker; resultCode is not checked here.
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// Because the crop request sets return-data, the cropped bitmap arrives in the
				// "data" extra rather than as a file.
				cameraBitmap = (Bitmap) data.getExtras().get("data");
				addBG(cameraBitmap);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 **/
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// The quoted 'IMG' is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 75);
		// The 75:46 ratio matches the 300 by 184 output below, since both are 4 times 75 and 46.
		intent.putExtra("aspectY", 46);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 184);
		intent.putExtra("scale", true);
		// The result comes back inside the Intent, which onActivityResult reads as
		// PHOTO_REQUEST_CUT.
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", false);// 人脸识别
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	 void addBG(Bitmap bitmap) {
	        // Without a connection no dialog is shown and only a toast appears.
	        if (NetCheck.isCheck(BGActivity.this)) {
	            loadingDialog = new LoadingDialog(BGActivity.this);
	            loadingDialog.show();
	            loadingDialog.setText("正在上传,请稍候...");
	            userInfo = SaveTools.getUserInfo(BGActivity.this);
	            RequestParams params = new RequestParams();
	            // The user id is taken from the saved user info on each upload.
	            params.addBodyParameter("user_id", "" +userInfo.getUserId());
	            InputStream inStream = null;
				ByteArrayOutputStream outStream = null;
				try {
					inStream = BitmapByte.Bitmap2InputStream(bitmap);
					outStream = new ByteArrayOutputStream();   
		            byte [] buffer = new byte[1024];   
		            int len = 0;   
					// The bitmap stream is copied into a byte array so the exact length,
					// data.length, can be given for the image part.
					while( (len=inStream.read(buffer)) != -1){   
					    outStream.write(buffer, 0, len);   
					}   
					byte[] data = outStream.toByteArray();   
			        InputStream stream2 = new ByteArrayInputStream(data);
			        params.addBodyParameter("image", stream2, data.length, "MusicBox", ".png");  // 上传图片
		            HttpxUtils httpxUtils = new HttpxUtils(BGActivity.this);
		  	      	httpxUtils.httpPost(params, MusicBoxUrl.ADDBG_URL);
		            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack(){
		                @Override
		                public void callSuccessBack(String json) {
		                    if (loadingDialog != null){
		                        loadingDialog.dismiss();
		                    }
		                    if (json != null && !json.equals("")) {
		                        ImageUrlJson imageUrlJson = JsonUtils.getImageUrl(json);
		                        if (imageUrlJson != null && !imageUrlJson.equals("")) {
		                            if (imageUrlJson.getMsg() != null && !imageUrlJson.getMsg().equals("")) {
		                                ShowToast.showToast(BGActivity.this, imageUrlJson.getMsg());
		                            }
		                            // Only code 200 replaces the list with the server's result and
		                            // rebuilds the tiles; the message toast is shown for any code.
		                            if (imageUrlJson.getCode() == 200) {
		                            	imageList = imageUrlJson.getResult();
		                            	setDateDialogFlowLayout();
		    						}
		                        } else {
		                            ShowToast.showToast(BGActivity.this, "上传失败");
		                        }
		                    } else {
		                        ShowToast.showToast(BGActivity.this, "上传失败");
		                    }
		                }

		                @Override
		                public void callFailureBack() {
		                    if (loadingDialog != null){
		                        loadingDialog.dismiss();
		                    }
		                    ShowToast.showToast(BGActivity.this, "连接服务器失败");
		                }
		            });
		            stream2.close();
				} catch (Exception e) {
					// Any exception while preparing or sending the upload closes the loading
					// dialog and is only logged, with no toast.
					if (loadingDialog != null){
						loadingDialog.dismiss();
			        }
					System.out.println("@@@@    e="+e.toString());
				}finally {
					// Both streams are closed here whether or not the upload was prepared without
					// error.
					try {
						if (outStream != null) outStream.close();
						if (inStream != null) inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	        } else {
	            ShowToast.showToast(BGActivity.this, "网络连接错误");
	        }
	    }
	 
	 void deleteBG(String image_id) {
	        if (NetCheck.isCheck(BGActivity.this)) {
	            loadingDialog = new LoadingDialog(BGActivity.this);
	            loadingDialog.show();
	            loadingDialog.setText("正在删除,请稍候...");
	            userInfo = SaveTools.getUserInfo(BGActivity.this);
	            RequestParams params = new RequestParams();
	            // The server identifies the image to delete by this id alone.
	            params.addBodyParameter("id",image_id);
	        	// Marks backgrounds as changed for code elsewhere that reads this flag, as the
	        	// picker callbacks do.
	        	MineFragment.isChannlBG = true;
	            HttpxUtils httpxUtils = new HttpxUtils(BGActivity.this);
	  	      	httpxUtils.httpPost(params, MusicBoxUrl.DELETEBG_URL);
	            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack(){
	                @Override
	                public void callSuccessBack(String json) {
	                    if (loadingDialog != null){
	                        loadingDialog.dismiss();
	                    }
	                    if (json != null && !json.equals("")) {
	                        OtherJson otherJson = JsonUtils.getOtherJson(json);
	                        if (otherJson != null && !otherJson.equals("")) {
	                            if (otherJson.getMsg() != null && !otherJson.getMsg().equals("")) {
	                                ShowToast.showToast(BGActivity.this, otherJson.getMsg());
	                            }
	                            otherJson.getCode();
	                        } else {
	                            ShowToast.showToast(BGActivity.this, "删除失败");
	                        }
	                    } else {
	                        ShowToast.showToast(BGActivity.this, "删除失败");
	                    }
	                }
	                @Override
	                public void callFailureBack() {
	                    if (loadingDialog != null){
	                        loadingDialog.dismiss();
	                    }
	                    ShowToast.showToast(BGActivity.this, "连接服务器失败");
	                }
	            });
	        } else {
	            ShowToast.showToast(BGActivity.this, "网络连接错误");
	        }
	    }
	 
	    @Override
	    public void onResume() {
	        super.onResume();
	        // Umeng session tracking; each onResume call is paired with the onPause call below.
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	    
	    void fileCreate(){
			// The folder is made only when external storage is mounted; the result of mkdirs is
			// not checked.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File file = new File(Environment.getExternalStorageDirectory()+"/MusicBox/pictures");
				if(!file.exists()){
					file.mkdirs();
				}
			}
			
		}
}
