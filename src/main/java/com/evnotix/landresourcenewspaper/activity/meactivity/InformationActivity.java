/*
 * Shows the user's profile and lets the user edit it. onCreate fetches the profile through index()
 * and fills the name, sex and avatar views, and each row then opens its own edit path. The avatar
 * path runs across activity results in a fixed order: the camera (request 1, a file named by
 * imgName) or the gallery (request 2) hands a Uri to crop. crop returns a 250 by 250 bitmap under
 * request 3, and add() writes that bitmap to USER_ICON and uploads it. Name edits come back from
 * NameActivity under request 11, and sex choices are sent at once by sex(); a successful sex or
 * avatar save posts a "login" EvenBusBean on the default EventBus.
 */
package com.evnotix.landresourcenewspaper.activity.meactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnotix.landresourcenewspaper.R;
import com.evnotix.landresourcenewspaper.activity.AbstractActivity;
import com.evnotix.landresourcenewspaper.beans.BaseVo;
import com.evnotix.landresourcenewspaper.beans.EvenBusBean;
import com.evnotix.landresourcenewspaper.beans.UserInfoBean;
import com.evnotix.landresourcenewspaper.dao.imp.RemoteImpl;
import com.evnotix.landresourcenewspaper.task.MyAsyncTask;
import com.evnotix.landresourcenewspaper.widget.AddDialog;
import com.evnotix.landresourcenewspaper.widget.AddDialog.IAddClick;
import com.evnotix.landresourcenewspaper.widget.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑个人资料页面
 */
public class InformationActivity extends AbstractActivity implements OnClickListener {

	/**
	 * tv_sex is changed locally before the server answers, and tv_name is changed from the
	 * NameActivity result, so both can differ from what the server holds.
	 */
	private TextView tv_name, tv_sex;
	private RoundedImageView me_icon;
	/**
	 * 定义imageloader加载图片地址
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/* 请求识别码 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/**
	 * Holds the camera output file rebuilt in onActivityResult from imgName; its Uri is what crop
	 * receives for request 1.
	 */
	private File tempFile;
	// 创建一个以当前时间为名称的文件
	private String imgName;
	/**
	 * 图片的初始化
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("编辑资料");
		setContentView(R.layout.activity_information);
		
		// Built before loading() runs, because after() passes these options to every displayImage
		// call; RGB_565 stores 16 bits per pixel with no alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		me_icon = (RoundedImageView) findViewById(R.id.me_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		findViewById(R.id.ll_icon).setOnClickListener(this);
		findViewById(R.id.ll_name).setOnClickListener(this);
		findViewById(R.id.ll_sex).setOnClickListener(this);
		if (savedInstanceState != null) {
			// the photo's name outlives the activity being recreated while the camera is open
			imgName = savedInstanceState.getString("imgName");
		}
		// Must come after the findViewById calls, because after() writes into tv_name, tv_sex and
		// me_icon.
		loading();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or a recreated activity loses the camera
		// file name and request 1 builds a wrong path.
		outState.putString("imgName", imgName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_icon:
			// The listener is attached after show(). sck starts the gallery pick and bdxc starts
			// the camera, while time, pszp and cancle do nothing for this dialog.
			AddDialog dialog = new AddDialog(this, "从手机相册选取","拍照");
			dialog.show();
			dialog.setIaddClick(new IAddClick() {
				
				@Override
				public void time() {
					
				}
				
				@Override
				public void sck() {
					Intent intent = new Intent(Intent.ACTION_PICK);
					// 调用安卓内置的图库
					intent.setType("image/*");
					// Request 2 is answered in onActivityResult by passing the picked image's Uri
					// straight to crop.
					startActivityForResult(intent, 2);
				}
				
				@Override
				public void pszp() {
					
				}
				
				@Override
				public void cancle() {
					
				}
				
				@Override
				public void bdxc() {
					// Set before the camera starts, because onActivityResult rebuilds the same
					// path from imgName; it is "/" plus 14 digits of local time plus ".jpg", so
					// two shots in the same second share one file.
					imgName = "/" + getStringToday() + ".jpg";
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (hasSdcard()) {
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(), imgName)));
					}

					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				}
			});
						
			
			break;
		case R.id.ll_name:
			// The current label is passed so NameActivity starts from it; its reply under request
			// 11 carries the new name in the "name" extra.
			Intent intent = new Intent(this, NameActivity.class);
			intent.putExtra("name", tv_name.getText().toString());
			startActivityForResult(intent, 11);
			break;
		case R.id.ll_sex:
			// The choices map as pszp to 男 and "1", sck to 女 and "2", and bdxc to 保密 and "3", the
			// same codes loading() turns back into labels.
			AddDialog addDialog = new AddDialog(this, "男", "女", "保密");
			addDialog.show();
			addDialog.setIaddClick(new IAddClick() {

				@Override
				public void time() {
					
				}

				@Override
				public void sck() {
					tv_sex.setText("女");
					sex("2");
					
				}

				@Override
				public void pszp() {
					tv_sex.setText("男");
					sex("1");
					
				}

				@Override
				public void cancle() {
					
				}

				@Override
				public void bdxc() {
					tv_sex.setText("保密");
					sex("3");
				}
			});
			
			

			break;
		default:
			break;
		}
	}

	/*
	 * 性别
	 */
	
	private void sex(final String sex){
		// Sends the sex code through usereditmod off the main thread. The server message is shown
		// as a toast, and code "1" posts a "login" event; a null result shows nothing and leaves
		// the label already set.
		new MyAsyncTask<BaseVo>(this, "") {

			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().usereditmod(sex);
			}
			@Override
			public void after(BaseVo result) {
				if(result != null){
					showShortToastMessage(result.getMsg());
					if(result.getCode().equals("1")){
						EventBus.getDefault().post(new EvenBusBean("login"));
					}
				}
			}
			@Override
			public void exception() {
				
			}
			
		}.execute();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch sits outside the data null check because the photo is read from the file
		// named by imgName, not from the returned intent. A cancelled camera took no photo.
		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						imgName);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "请插入内存卡", Toast.LENGTH_SHORT).show();
			}
		}

		// Requests 11, 2 and 3 all read their result from the returned intent, so nothing happens
		// for them when it is null.
		if (data != null) {
			if (requestCode == 11) {
				tv_name.setText(data.getStringExtra("name"));
			} else if (requestCode == 2) {
				// 从相册选取时相册响应
				crop(data.getData());

			} else if (requestCode == 3) {
				// crop asked for return-data, so the cropped image arrives as the "data" extra; an
				// exception here is only printed and add() is not reached.
				try {
					// 从系统的响应中获取裁切后的bitmap
					bitmap = data.getParcelableExtra("data");
					// 显示裁切后的图片并上传
					me_icon.setImageBitmap(bitmap);
					add();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * The latest cropped avatar, shared between onActivityResult and saveBitmap; it stays null
	 * until a crop returns, and then add() fails its save.
	 */
	private Bitmap bitmap;
	/**
	 * Computed once when the class loads. add() writes this fixed file and the upload's after()
	 * deletes it.
	 */
	private static final String USER_ICON = Environment.getExternalStorageDirectory().toString() + "/gtusericon.jpg";
	
	/**
	 * 检查时候插入了存储卡
	 * @return
	 */
	private boolean hasSdcard() {
		// Only the read-write mounted state counts; a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 裁切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {

		// Asks a crop activity for a 1:1 selection scaled to 250 by 250, with the result delivered
		// inline under request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);

		intent.putExtra("return-data", true); // 设置为返回数据
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 获得当前时间
	 * 
	 * @return
	 */
	public static String getStringToday() {
		// Formats the current local time as year, month, day, hour, minute and second, giving 14
		// digits with no separators.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}
	

	
	public void add(){
		// The bitmap is saved first because updateUserInfo takes a file path; if the save fails
		// the user gets a toast and no upload starts.
		if(!saveBitmap(USER_ICON)){
			showShortToastMessage("头像保存失败");
			return;
		}
		/*
		 * 上传头像
		 */
		
		new MyAsyncTask<BaseVo>(this, "") {

			@Override
			public BaseVo execInBackground(Void... params) throws Exception {
				
				
				return RemoteImpl.getInstance().updateUserInfo(USER_ICON);
			}
			@Override
			public void after(BaseVo result) {
				// The temporary file is removed after every completed upload, whatever code the
				// server returns.
				File zhengFile = new File(USER_ICON);
	            if(zhengFile.isFile()){
	                zhengFile.delete();
	            }
				showShortToastMessage(result.getMsg());
				if(result.getCode().equals("1")){
					EventBus.getDefault().post(new EvenBusBean("login"));
				}
			}
			@Override
			public void exception() {
			}
			
		}.execute();
	}
	
	
	private boolean saveBitmap(String fileStr){
		 	// Returns false without writing when there is no bitmap or the file cannot be opened. The
		 	// stream is closed in finally even if compress throws.
		 	if(bitmap ==null){
		 		return false;
		 	}
		    FileOutputStream fOut = null;
		    try {
		    	fOut = new FileOutputStream(fileStr);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		    try {
		    	// compress's own result is returned, so a false from compress also reaches add()
		    	// as a failed save.
		    	return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		    	//compress to specified format (PNG), quality - which is ignored for PNG, and out path
		    } finally {
		    	if(fOut !=null){
		    		try {
		    			fOut.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
		    	}
		    }
	}
	
	/*
	 * 加载用户信息
	 */
	
	private void loading(){
		new MyAsyncTask<UserInfoBean>(this, "") {

			@Override
			public UserInfoBean execInBackground(Void... params) throws Exception {
				return RemoteImpl.getInstance().index();
			}
			@Override
			public void after(UserInfoBean result) {
				if(result != null){
					if(result.code.equals("1")){
						tv_name.setText(result.data.username);
						// Example: an img of "abc.jpg" (7 characters, within 30) is treated as a
						// bare file name and given the upload base, while a longer value is used
						// as a full address; a null img falls to the else branch.
						if(result.data.img != null && result.data.img.length() <= 30){
							imageLoader.displayImage("http://www.newspaper-media.example/upload/" + result.data.img, me_icon, options);
						}else{
							imageLoader.displayImage( result.data.img, me_icon, options);
						}
						// Example: "1" shows 男 and "2" shows 女, and any other value, null
						// included, shows 保密. A code other than "1" leaves all views as laid out.
						if("1".equals(result.data.sex)){
							tv_sex.setText("男");
						}else if("2".equals(result.data.sex)){
							tv_sex.setText("女");
						}else{
							tv_sex.setText("保密");
						}
					}
				}
			}
			@Override
			public void exception() {
				
				
			}
			
			
		}.execute();
	}
	
}
