/*
 * Builds the user's account tab. It reads the login flag, nickname, user id and face URL from
 * MainActivity.shared. When logged in it wires each entry row to open its screen; when logged out
 * it points the face and info area at the login screen and disables the rows. onCreateView
 * inflates the layout and initViews finds the views, then onResume calls login to reapply the same
 * state each time the tab shows. Tapping the face starts a PhotoPickUtil pick whose result reaches
 * the Face listener through onActivityResult, and the shared updateFace flag stops DownSmallPic
 * from overwriting a freshly picked face.
 */
package com.fenrevio.agricultural.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevio.agricultural.LoginActivity;
import com.fenrevio.agricultural.MainActivity;
import com.fenrevio.agricultural.R;
import com.fenrevio.agricultural.home.NoticeActivity;
import com.fenrevio.agricultural.http.HttpRequestMe;
import com.fenrevio.agricultural.me.AddressManagerActivity;
import com.fenrevio.agricultural.me.CouponUseActivity;
import com.fenrevio.agricultural.me.HuoDongActivity;
import com.fenrevio.agricultural.me.IncomeActivity;
import com.fenrevio.agricultural.me.MerchantsActivity;
import com.fenrevio.agricultural.me.OrderAwaitActivity;
import com.fenrevio.agricultural.me.SettingActivity;
import com.fenrevio.agricultural.me.ShareCode;
import com.fenrevio.agricultural.me.ShopcatrActivity;
import com.fenrevio.agricultural.me.UserMessageActivity;
import com.fenrevio.agricultural.util.BitmapUtil;
import com.fenrevio.agricultural.util.Constants;
import com.fenrevio.agricultural.util.FileImageUpload;
import com.fenrevio.agricultural.util.PhotoPickUtil;
import com.fenrevio.agricultural.util.Userhead;
import com.fenrevio.agricultural.weiget.CustomImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener, so a single onClick switch on the view id routes every logged-in
 * row.
 */
public class Fragment_me extends Fragment implements View.OnClickListener {
	private TextView mTitle, mNickName, mUserInfo;
	private CustomImageView mFace;
	private LinearLayout mInfo, mAwaitPay, mSale, mSign, mCoupon, mShopCart, mIncome, mAddress, mSetting, mHuoDong, mXiaoXi, mErweima;
	/**
	 * util is created on each face tap and read in onActivityResult, so that callback assumes a
	 * pick was started first; until then util is null.
	 */
	PhotoPickUtil util;
	/**
	 * Set on the upload thread to Constants.FACE_PATH just before uploading, and used both as the
	 * file to send and as the last argument to FileImageUpload.
	 */
	private String mImagePath;
	/**
	 * Kept as a field so the TimerTask scheduled in maHandler can dismiss the sign dialog four
	 * seconds after showing it.
	 */
	private Dialog dialog;
	// 该标致是如果修改了图像头像，就不会在执行网络下载图片
	private boolean updateFace = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Looks up every view before any listener is set; login() relies on these fields, which are
	 * filled because onCreateView runs before onResume.
	 */
	private void initViews(View v) {
		mTitle = (TextView) v.findViewById(R.id.top_title);
		mTitle.setText("我");
		mFace = (CustomImageView) v.findViewById(R.id.me_face);
		mNickName = (TextView) v.findViewById(R.id.me_nickname);
		mInfo = (LinearLayout) v.findViewById(R.id.me_info);
		mUserInfo = (TextView) v.findViewById(R.id.me_userinfo);
		mAwaitPay = (LinearLayout) v.findViewById(R.id.me_awaitpay);
		mSale = (LinearLayout) v.findViewById(R.id.me_salegoods);
		mSign = (LinearLayout) v.findViewById(R.id.me_sign);
		mCoupon = (LinearLayout) v.findViewById(R.id.me_coupon);
		mShopCart = (LinearLayout) v.findViewById(R.id.me_shopcart);
		mIncome = (LinearLayout) v.findViewById(R.id.me_income);
		mAddress = (LinearLayout) v.findViewById(R.id.me_address);
		mSetting = (LinearLayout) v.findViewById(R.id.me_setting);
		mHuoDong = (LinearLayout) v.findViewById(R.id.me_huodong);
		mXiaoXi = (LinearLayout) v.findViewById(R.id.me_xiaoxi);
		mErweima = (LinearLayout) v.findViewById(R.id.me_erweima);
		// When the flag is false, no listeners are set here and the login() call from onResume
		// installs the redirects to the login screen.
		if (MainActivity.shared.getBoolean("login", false)) {
			mNickName.setText(MainActivity.shared.getString("nickname", null));
			mUserInfo.setVisibility(View.VISIBLE);
			mUserInfo.setOnClickListener(this);
			mFace.setOnClickListener(this);
			mAwaitPay.setOnClickListener(this);
			mSale.setOnClickListener(this);
			mSign.setOnClickListener(this);
			mCoupon.setOnClickListener(this);
			mShopCart.setOnClickListener(this);
			mIncome.setOnClickListener(this);
			mAddress.setOnClickListener(this);
			mSetting.setOnClickListener(this);
			mHuoDong.setOnClickListener(this);
			mXiaoXi.setOnClickListener(this);
			mErweima.setOnClickListener(this);
			if (updateFace) {
				// The stored URL is checked for both null and empty, so with the "" default only a
				// stored non-empty value starts a download.
				if (MainActivity.shared.getString("face_img", "") != null&&!MainActivity.shared.getString("face_img", "").equals("")) {
					new DownSmallPic(mFace).execute(MainActivity.shared.getString("face_img", ""));
				}

			}
		} else {
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
		}	

	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; each case only sets its target class, and the shop cart
		// case also adds the extra type "0".
		final Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.me_face:
			// A new picker is built per tap with Face as its callback, so the result always goes
			// to this fragment's Face listener.
			util = new PhotoPickUtil(getActivity(), Fragment_me.this, new Face());
			util.doPickPhotoAction(true, 300, 300);
			break;
		case R.id.me_userinfo:
			intent.setClass(getActivity(), UserMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.me_awaitpay:
			intent.setClass(getActivity(), OrderAwaitActivity.class);
			startActivity(intent);
			break;
		case R.id.me_xiaoxi:
			intent.setClass(getActivity(), NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.me_salegoods:
			intent.setClass(getActivity(), MerchantsActivity.class);
			startActivity(intent);
			break;
		case R.id.me_sign:
			// Sign-in sends a request instead of opening a screen; maHandler is passed to init, so
			// the reply messages land in handleMessage below.
			HttpRequestMe.getInstance(getActivity()).init(maHandler).SignRequest(MainActivity.shared.getString("user_id", null));
			break;
		case R.id.me_coupon:
			intent.setClass(getActivity(), CouponUseActivity.class);
			startActivity(intent);
			break;
		case R.id.me_shopcart:
			intent.putExtra("type", "0");
			intent.setClass(getActivity(), ShopcatrActivity.class);
			startActivity(intent);
			break;
		case R.id.me_huodong:
			intent.setClass(getActivity(), HuoDongActivity.class);
			startActivity(intent);
			break;
		case R.id.me_income:
			intent.setClass(getActivity(), IncomeActivity.class);
			startActivity(intent);
			break;
		case R.id.me_erweima:
			intent.setClass(getActivity(), ShareCode.class);
			startActivity(intent);
			break;
		case R.id.me_address:
			intent.setClass(getActivity(), AddressManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.me_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every result to the picker, which calls Face.photoPicked when a photo is ready.
		// updateFace is cleared even on a cancel, so the onResume that follows keeps the face now
		// shown.
		util.pickResult(requestCode, resultCode, data);
		// 如果进入了这个回调函数则处理上面的头像修改后不会在更新头像
		updateFace = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each return to the tab, so logging in or out on another screen shows here
		// without recreating the view.
		login();

	}

	/**
	 * Listeners are reattached each time because the logged-out branch replaces the face listener
	 * with one that opens LoginActivity.
	 */
	private void login() {
		if (MainActivity.shared.getBoolean("login", false)) {
			mNickName.setText(MainActivity.shared.getString("nickname", null));
			mFace.setOnClickListener(this);
			mUserInfo.setVisibility(View.VISIBLE);
			mUserInfo.setOnClickListener(this);
			mAwaitPay.setOnClickListener(this);
			mSale.setOnClickListener(this);
			mSign.setOnClickListener(this);
			mCoupon.setOnClickListener(this);
			mShopCart.setOnClickListener(this);
			mIncome.setOnClickListener(this);
			mAddress.setOnClickListener(this);
			mSetting.setOnClickListener(this);
			mHuoDong.setOnClickListener(this);
			mXiaoXi.setOnClickListener(this);
			mErweima.setOnClickListener(this);
			// As in initViews, a face just picked (updateFace false) is not overwritten by the
			// download of the stored one.
			if(updateFace && MainActivity.shared.getString("face_img", "")!=null&& !MainActivity.shared.getString("face_img", "").equals("")){
				new DownSmallPic(mFace).execute(MainActivity.shared.getString("face_img", ""));
			}
			
		} else {
			// Logged out, the info area and the face both lead to LoginActivity.
			// setClickable(false) stops the other rows' earlier listeners from firing, and
			// setOnClickListener in the logged-in branch makes them clickable again.
			mInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			});
			mFace.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			});
			mAwaitPay.setClickable(false);
			mUserInfo.setVisibility(View.GONE);
			mUserInfo.setClickable(false);
			mSale.setClickable(false);
			mSign.setClickable(false);
			mCoupon.setClickable(false);
			mShopCart.setClickable(false);
			mIncome.setClickable(false);
			mAddress.setClickable(false);
			mSetting.setClickable(false);
			mHuoDong.setClickable(false);
			mXiaoXi.setClickable(false);
			mErweima.setClickable(false);
			// The next login downloads its face again.
			updateFace = true;
			// The default me_login drawable replaces whatever face was shown for the previous
			// user.
			Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.me_login);
			mFace.setBitmap(bitmap);
			mNickName.setText("点击登录");

			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
		}
	}

	/* 自定义监听选择头像结果接口 */
	class Face implements PhotoPickUtil.OnPhotoPickedlistener {

		/**
		 * A file path wins: the bitmap is decoded from it, replacing bm; without a path the
		 * supplied bitmap is used. The face is shown and uploaded only when Userhead.savehead
		 * returns true, and with neither a path nor a bitmap nothing is saved or shown.
		 */
		@Override
		public void photoPicked(String path, Bitmap bm) {
			Bitmap bmp = bm;
			boolean saved = false;
			Log.i("path", "path=" + path);
			Log.i("bmp", "bmp=" + bm);
			if (path != null) {
				bmp = BitmapFactory.decodeFile(path);
				saved = Userhead.savehead(bmp, MainActivity.shared.getString("user_id", ""));
			} else if (bmp != null) {
				saved = Userhead.savehead(bmp, MainActivity.shared.getString("user_id", ""));
			}
			if (saved) {
				mFace.setBitmap(bmp);
				// The upload runs on a plain thread to keep the network call off the UI thread. It
				// sends the file at Constants.FACE_PATH rather than the picked path.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 开始上传文件
						mImagePath = Constants.FACE_PATH;
						Log.i("face_id", "face_id=" + MainActivity.shared.getString("user_id", ""));
						FileImageUpload upload = new FileImageUpload(getActivity(), new File(mImagePath), "https://agri-shop.example/jiekou/upload.php?", mImagePath);
						upload.uploadFile();
					}
				}).start();

			}
		}

	}

	/**
	 * Fetches a face image by URL off the UI thread and sets it on the given view. A new instance
	 * is made for each download, since an AsyncTask runs only once.
	 */
	public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {
		// 这里是ImageView
		private CustomImageView iv;

		public DownSmallPic(CustomImageView iv) {
			this.iv = iv;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bit;
			Log.i("info", params[0]);
			// Only params[0] is read, so execute must be given at least one URL.
			bit = BitmapUtil.returnBitMap(params[0]);
			return bit;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result keeps the current image, so a failed download leaves the default or
			// picked face in place.
			if (result != null) {
				iv.setBitmap(result);
			}
		}
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the fragment
	 * and handleMessage runs on that thread.
	 */
	private Handler maHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the tab was left finds no activity to show it on.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 21:
				// 签到
				dialog = new Dialog(getActivity(), R.style.MyDialog);
				// 防止点击其他区域消失
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.dialog);
				dialog.show();
				// Closes the dialog after 4 * 1000 = 4000 ms, then ends the Timer's thread. The
				// TimerTask runs on the Timer's own thread, not the UI thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						dialog.dismiss();
						timer.cancel();
					}
				}, 4 * 1000);
				break;
			case 100:
				// Cases 100 and 404 both toast the text of msg.obj, so the sender must set obj to
				// a non-null value.
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 404:
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
