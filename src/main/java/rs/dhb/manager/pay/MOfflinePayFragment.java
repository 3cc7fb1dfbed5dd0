/*
 * Drives a screen for recording an offline payment: it loads the client's receiving accounts, lets
 * the user pick one, set a receipt date checked against today, write a remark and attach up to
 * five photos, then submits. Submitting first asks the server for STS upload parameters (request
 * 2029). With photos, OssUploader sends them and the returned attachment IDs go into the offline
 * submit (request 900); without photos the submit goes out directly. Every server reply comes back
 * through networkSuccess or networkFailure, keyed by request code. Photos live in photoBitmaps
 * keyed by the id of the button that shows them, and photoButtons keeps those buttons in on-screen
 * order.
 */
package rs.dhb.manager.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OfflinePayAccountAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.oss.OssUploader;
import com.rs.dhb.pay.model.GetUploadParamsForSts;
import com.rs.dhb.pay.model.GetUploadParamsForStsData;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.ImageUtils;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.DatePickerDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.bitmap.BitmapUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.image.crop.ImageCropper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class MOfflinePayFragment extends DHBFragment implements
		NetworkCallback {
	public static final int imageSize = 500;
	public static int thumbWidth = 400;

	private static final String photoFileName = "dhb_photo.jpg";
	private static final String cutPhotoFileName = "t_dhb_photo.jpg";
	/**
	 * 相机Code
	 */
	private static final int cameraRequestCode = 1458;
	// 页面名称-用于页面统计
	private static final String pageName = "OfflienPayFragment";

	// Holds the request code of the source, album or camera, that supplied the latest photo.
	private int lastRequestCode;
	// Number of photos handed to uploadPhotos; the request 9527 handlers compare failedCount with
	// it to tell when the last per-file reply has arrived.
	private int uploadCount;
	// Counts per-file replies for request 9527, and in networkSuccess that includes successful
	// ones; it goes back to zero only when the retry dialog is shown.
	private int failedCount;
	private String clientId;
	private String price;
	private String ordersNum;
	// 到款日期
	@BindView(R.id.offline_pay_paydate)
	TextView timeV;
	// 添加的图片容器
	@BindView(R.id.add_extra_img1_l)
	RelativeLayout addImgV;
	// 钱
	@BindView(R.id.return_goods_price)
	TextView priceV;
	@BindView(R.id.edt_suggestion)
	EditText remarkV;
	@BindView(R.id.tv_count)
	TextView remarkAccountV;
	// 收款账号
	@BindView(R.id.offline_pay_rec_account)
	RealHeightListView rcvAccountV;
	// 提交数据
	@BindView(R.id.return_goods_ok)
	Button submitBtn;

	DatePickerDialog datePickerDialog;
	/**
	 * 收款账号适配器
	 */
	private OfflinePayAccountAdapter accountAdapter;

	/**
	 * 收款账号列表
	 */
	private List<OfflineMethodResult.OfflineMethods> offlineMethods;
	private OfflineMethodResult.OfflineMethods selectedMethod;

	private ConfirmDialog tipDialog;
	/*
	 * 上传目录、附件内容
	 */
	private String uploadDir,attachmentContent;
	/**
	 * tmp-file
	 */
	private File photoFile, cutPhotoFile;

	// Folder for the camera's output file, resolved once when the class loads.
	private static final String cutPictureDir = FileHelper
			.ensureDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");
	/**
	 * saved-medias
	 */
	private Map<Integer, Bitmap> photoBitmaps = new HashMap<Integer, Bitmap>();
	// Buttons in on-screen order, and each index sets the button's left offset. The plus button,
	// when present, sits at index 0, and the list never passes five entries, so the fifth photo
	// takes over the plus button itself.
	private List<Button> photoButtons = new ArrayList<Button>();

	private boolean defaultSelected;

	/**
	 * 添加照片按钮
	 *
	 * @param prev 添加在前面
	 */
	private void addPhotoButton(boolean prev) {
		// Slot n sits at start + n * (margin + size); with two buttons already placed the new one
		// gets 30 + 2*29 + 2*110 = 308 in these dimension units.
		int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int start = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int startR = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		int marginTop = (int) getResources().getDimension(R.dimen.dimen_10_dip);
		if (photoButtons.size() > 0) {
			start += margin * photoButtons.size()
					+ photoButtons.size() * size;
		}

		Button addPhotoButton = new Button(getActivity());
		addPhotoButton.setBackgroundResource(R.drawable.add);
		// The id comes from the current minute and second, so 07:05 gives "0705", parsed to 705;
		// it is also the photoBitmaps key for this button.
		int id = Integer.parseInt(DateUtil.format("mmss"));
		// "F" marks an empty plus button, and "T" is set once the button shows a photo.
		addPhotoButton.setTag("F");
		addPhotoButton.setId(id);

		RelativeLayout.LayoutParams addButtonLayoutParams = new RelativeLayout.LayoutParams(
				size, size);
		// All buttons share one row below the remark counter, so that view must be bound before
		// any button is added.
		addButtonLayoutParams.addRule(RelativeLayout.BELOW,
				remarkAccountV.getId());
		// 从最后一个按钮再偏移
		if(prev) {
			// A button put at the front starts in the first slot; relayoutPhotoButtons then shifts
			// the others right.
			addButtonLayoutParams.leftMargin = startR;
		} else {
			addButtonLayoutParams.leftMargin = start;
		}
		addButtonLayoutParams.topMargin = marginTop;
		addPhotoButton.setLayoutParams(addButtonLayoutParams);
		addPhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按钮显示加号
				boolean isAdd = v.getTag().equals("F");
				// The plus button opens the picture source dialog, and a button that already shows
				// a photo removes it.
				if (isAdd) {
					// 最多放5张照片
					if (photoBitmaps.size() <= 5)
						showPictureChoice();
				} else {
					removePhoto(v);
				}
			}
		});

		// Front insertion is used when the plus button is restored, which keeps it at index 0.
		if (prev) {
			photoButtons.add(0, addPhotoButton);
		} else {
			photoButtons.add(addPhotoButton);
		}
		addImgV.addView(addPhotoButton);
	}

	/**
	 * 裁切图片
	 *
	 * @param source
	 */
	private void cropPhoto(Uri source, Uri dest) {
		// Passes the source and destination Uris to ImageCropper, with the screen width as the
		// size argument.
		ImageCropper.crop(this, source, dest,
				AppUtils.screenWidth);
	}
	/*
	 * 删除一个图片
	 */
	private void removePhoto(View view) {
		// One view removes both entries because the map key is the button id. A plus button is
		// restored only at four photos, since at five none is left.
		photoBitmaps.remove(view.getId());
		photoButtons.remove(view);
		addImgV.removeView(view);
		// 从5个减到4个 ，刷新add按钮
		if (photoBitmaps.size() == 4)
			addPhotoButton(true);
		// Relayout after every removal closes the gap the removed button left.
		relayoutPhotoButtons();
	}

	private void takePhoto() {
		// The camera is only started when external storage is mounted; otherwise a toast asks the
		// user to install or insert it.
		if (FileHelper.isSdCardMounted()) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to photoFile through a content Uri, and
			// onActivityResult reads it back from that file.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					FileUriUtil.getUriForFile(getContext(), photoFile));
			startActivityForResult(intent, cameraRequestCode);
		} else {
			ToastUtil.showToast(getContext(),
					getString(R.string.qinganzhuang_pyq));
		}
	}

	/**
	 * 用于订单支付的参数
	 *
	 * @param price
	 * @param ordersNum
	 * @param clientId
	 * @return
	 */
	public static MOfflinePayFragment newInstance(String price,
												 String ordersNum, String clientId) {
		// onCreateView reads price, ordersNum and clientId from these arguments, so the fragment
		// must be built here.
		MOfflinePayFragment pf = new MOfflinePayFragment();
		Bundle ext = new Bundle();
		ext.putString("price", price);
		ext.putString("ordersNum", ordersNum);
		ext.putString("clientId", clientId);
		pf.setArguments(ext);

		// Creates a DHB_Temp folder on external storage while building the fragment.
		File tmpDir = new File(Environment.getExternalStorageDirectory(),
				"DHB_Temp");
		if (!tmpDir.exists())
			tmpDir.mkdirs();
		return pf;
	}

	/**
	 * 获取上传参数（STS）
	 */
	private void requestUploadParams() {
		// Every submit starts here, even with no photos; the reply comes back as request 2029 and
		// decides whether photos are uploaded first.
		LoadingDialog.show(getContext(), "");
		String urlPath = C.BaseUrl;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("skey", AppUtils.deviceId);
		paramMap.put("file_type", "DhbPrivate");
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("c", "Upload");
		valueMap.put("a", "getUploadParamsForSts");
		valueMap.put("val", JsonUtils.mapToJson(paramMap));
		ZenviDexNet.doPostWithHandleError(this, urlPath,
				2029, valueMap);
	}

	/**
	 * 拍照等选项，图片处理完毕
	 *
	 * @param resultCode
	 * @param originBmp
	 */
	private void handlePhotoResult(int resultCode, Bitmap originBmp) {
		// The choice dialog is closed whatever the result, so a cancelled pick also dismisses it.
		if(pictureDialog != null) {
			pictureDialog.dismiss();
		}
		// A null bitmap or a result other than OK leaves the photo row unchanged.
		if (originBmp != null && resultCode == Activity.RESULT_OK) {
			addPhotoBitmap(originBmp);
		}
	}

	/**
	 * 添加图片添加到界面，缓存
	 *
	 * @param originBitmap
	 */
	private void addPhotoBitmap(Bitmap originBitmap) {
		// Trace: with the plus button and two photos (three buttons) a new button is appended and
		// shows the photo, so the plus button stays in front.
		Button button = null;
		// 添加按钮，删除按钮
		// 刚从4 添加到5 ，刷新加号按钮
		if (photoButtons.size() < 5) {
			// The newly appended button is last in the list, so it takes the photo.
			addPhotoButton(false);
			button = photoButtons.get(photoButtons.size() - 1);
		} else if (photoButtons.size() == 5) {
			// At five buttons, the plus button and four photos, the plus button at index 0 takes
			// the fifth photo and no plus button remains.
			button = photoButtons.get(0);
		}
		Bitmap resizedBitmap = originBitmap;
		Bitmap deleteBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.delete);
		// BitmapUtil.addWatermark draws the delete icon over the photo. The result becomes the button
		// background only.
		resizedBitmap = BitmapUtil.addWatermark(resizedBitmap, deleteBitmap);

		// The stored bitmap stays the unmarked original, so uploads never carry the delete icon.
		button.setBackgroundDrawable(new BitmapDrawable(resizedBitmap));
		// From now on a click on this button removes its photo instead of adding one.
		button.setTag("T");
		// id 和原bitmap一一对应
		photoBitmaps.put(button.getId(), originBitmap);
	}

	private void showOfflineMethods(OfflineMethodResult.OfflineMethodData offlineData) {
		// The list is kept so item clicks and submitOffline can look up an account by position or
		// by default flag.
		offlineMethods = offlineData.getOfflineList();
		accountAdapter = new OfflinePayAccountAdapter(getContext()
				.getApplicationContext(), offlineMethods);
		rcvAccountV.setAdapter(accountAdapter);
		// 默认选中第一个
		if (offlineMethods.size() > 0) {
			// Runs the item click listener set in initViews, which makes index 0 the selected
			// account and the only one flagged "T".
			rcvAccountV.performItemClick(rcvAccountV.getChildAt(0), 0, rcvAccountV.getItemIdAtPosition(0));
		}
	}

	/**
	 * 初始化日期选择控件
	 */
	private void initDatePicker() {
		// dateCallback receives each picked date and decides whether the label takes it.
		datePickerDialog = new DatePickerDialog(getContext(), R.style.Translucent_NoTitle, dateCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored for both sources.
		if (resultCode == Activity.RESULT_OK) {
			// 9162 is the request code handled here for album picks started by
			// ImageCropper.pickFromGallery. Its result Uri is loaded as a bitmap.
			if (requestCode == 9162) {// 从相册获取
				lastRequestCode = requestCode;
				// The album result carries the picked image as a Uri in the Intent data.
				Uri uri = data.getData();
				handlePhotoResult(resultCode,
						ImageUtils.loadBitmapFromUri(getContext(), uri));
			} else if (requestCode == cameraRequestCode) {// 照相
				lastRequestCode=requestCode;
				// The camera result carries no data here; the image is read from photoFile, where
				// takePhoto told the camera to write.
				handlePhotoResult(resultCode, ImageUtils.loadBitmapFromFile(photoFile));
			}
		}
	}

	/**
	 * 处理显示备注等控件
	 */
	private void initViews() {
		// The receipt date starts as today in yyyy-MM-dd, the same format sent as receipts_date.
		String date = DateUtil.format("yyyy-MM-dd");
		timeV.setText(date);
		priceV.setText(price);

		// Shows the remark length out of 200; the limit itself is not checked in this class.
		remarkV.addTextChangedListener(new RemarkTextWatcher());
		// 添加事件
		addImgV.setOnClickListener(new ActionClickListener());
		submitBtn.setOnClickListener(new ActionClickListener());
		timeV.setOnClickListener(new ActionClickListener());

		rcvAccountV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting one account sets its is_default to "T" and all others to "F", so only
				// one stays flagged; the adapter is then refreshed to show it.
				selectedMethod = offlineMethods.get(position);
				// 只能选一个
				for (int i = 0; i < offlineMethods.size(); i++) {
					OfflineMethodResult.OfflineMethods offMethod = offlineMethods.get(i);
					if (position == i) {
						offMethod.setIs_default("T");
					} else {
						offMethod.setIs_default("F");
					}
				}
				accountAdapter.notifyDataSetChanged();
			}
		});
		// Places the first plus button at index 0, the start of the photo row.
		addPhotoButton(false);
	}

	/**
	 * 获取线下支付方式
	 */
	private void loadOfflineList() {
		// The reply arrives in networkSuccess as request 801, which fills the account list.
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		final String urlPath = C.BaseUrl;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("skey", AppUtils.deviceId);
		paramMap.put("client_id", clientId);
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("c", "OrderManager");
		valueMap.put("a", "offlineList");
		valueMap.put("val", JsonUtils.mapToJson(paramMap));
		ZenviDexNet.doPostWithHandleError(this, urlPath,
				801, valueMap);
	}

	/**
	 * 添加、删除图片后，需要重新布局Button
	 *
	 */
	private void relayoutPhotoButtons() {
		// Uses the same slot formula as addPhotoButton: index 3 lands at 30 + 3*29 + 3*110 = 447.
		int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int start = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		// reLayout
		for (int i = 0; i < photoButtons.size(); i++) {
			Button button = photoButtons.get(i);
			RelativeLayout.LayoutParams addButtonLayoutParams1 = (RelativeLayout.LayoutParams) button
					.getLayoutParams();
			addButtonLayoutParams1.leftMargin = start + i * margin + i * size;
			button.setLayoutParams(addButtonLayoutParams1);
		}
	}

	private PictureChoiseDialog pictureDialog;
	/**
	 * 照片选择控件
	 */
	private void showPictureChoice() {
		pictureDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ResultCallback() {
			@Override
			public void callBack(int type, Object selected) {
				switch (type) {
					case R.id.pic_choise_btn_tk:
						// The album result returns to onActivityResult with request code 9162.
						ImageCropper.pickFromGallery(MOfflinePayFragment.this);
						break;
					case R.id.pic_choise_btn_xj:
						takePhoto();
						break;
					default:
						break;
				}
			}
		});
		pictureDialog.setAnimationStyle(R.style.dialog_up_anim);
		pictureDialog.show();
	}

	/**
	 * 处理选择Bank后的提交数据
	 *
	 * @param attachmentIDS : 上传图片返回的附件列表
	 */
	private void submitOffline(ArrayList<String> attachmentIDS) {
		// 未选择则选择第一个默认项
		if (selectedMethod == null) {
			// Falls back to the first account flagged "T" when no item click has set
			// selectedMethod.
			for (OfflineMethodResult.OfflineMethods offMethod : offlineMethods) {
				if ("T".equals(offMethod.getIs_default())) {
					selectedMethod = offMethod;
					break;
				}
			}
		}

		// 未选择收款账号，应该弹出提醒，要求选择
		if (selectedMethod == null) {
			// With no account selected or flagged, nothing is sent and the user is asked to choose
			// one.
			ToastUtil.showToast(getContext(),
					getString(R.string.qingxuanze_sub));
			return;
		}

		// 到款日期
		String receiptsDate = timeV.getText().toString();

		// The chosen account's bank_id is sent as the payment type.
		String payType = selectedMethod.getBank_id();
		// 汇款备注
		String remark = remarkV.getText().toString();

		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		// BaseUrl
		String urlPath = C.BaseUrl;

		Map<String, Object> paramMap = new HashMap<String, Object>();
		// 登陆账号 操作员Skey
		paramMap.put("skey", AppUtils.deviceId);
		// 银行Id pay_type
		paramMap.put("bank_id", payType);
		// orders_num
		if (!StringUtils.isEmpty(ordersNum)) {
			// Without an order number the field is left out of the request entirely.
			paramMap.put("orders_num", ordersNum);
		}
		/* 用户备注 */
		paramMap.put("remark", remark);
		// amount
		paramMap.put("amount", price);
		// receipts_date 到账日期 yyyy-MM-dd
		paramMap.put("receipts_date", receiptsDate);
		paramMap.put("source_device", "android");
		// attachment_list 上传的附件
		if (attachmentIDS != null) {
			// Photo uploads pass their attachment IDs here; a submit without photos sends no
			// attachment_list.
			paramMap.put("attachment_list", attachmentIDS);
		}
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("c", "OrderManager");
		valueMap.put("a", "offlineSubmit");
		// Unlike the other requests, val carries the map itself rather than a JSON string, and the
		// activity overload is used.
		valueMap.put("val", paramMap);
		ZenviDexNet.doPostWithHandleError(getActivity(), this, urlPath,
				900, valueMap);
	}

	private void uploadPhotos(String imageId) {
		// Records how many per-file replies to expect before the 9527 handlers can show the retry
		// dialog.
		uploadCount = photoBitmaps.size();
		LoadingDialog.show(getContext(), "");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("skey", AppUtils.deviceId);
		paramMap.put("content", imageId);
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("c", "MyManager");
		valueMap.put("a", "uploadAttachment");
		valueMap.put("val", JsonUtils.mapToJson(paramMap));

		String tmpDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DHBupload";
		File file = new File(tmpDir);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		for (int id : photoBitmaps.keySet()) {
			FileOutputStream fos;
			try {
				Bitmap originBitmap = photoBitmaps.get(id);
				Bitmap uploadBitmap = originBitmap;
				// Each JPEG file is named after its photo's id.
				File wantedFile = new File(tmpDir + "/" + id);
				fos = new FileOutputStream(wantedFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				// Writes the original bitmap as JPEG at quality 80 before it is sent.
				uploadBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				// Each file goes out on its own call, with the photo id as a string alongside the
				// file.
				FileHelper.uploadFile(C.BaseUrl,
						String.valueOf(id), wantedFile, valueMap, this);
			} catch (IOException e) {
				// A photo whose file cannot be written is skipped, and the loop goes on with the
				// rest.
				e.printStackTrace();
			}
		}
	}

	private void openFinishPage() {
		Context context;
		// When the fragment is detached, the application context is used instead of the activity.
		boolean isActivity = true;
		if (getActivity() != null)
			context = getActivity();
		else {
			context = AppUtils.appContext;
			isActivity = false;
		}

		Intent intent = new Intent(context, MPayFinishActivity.class);
		// 非Activity上下文跳转activity，需要加flag
		if (!isActivity) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// "cz" is sent when there is no order number and "pay" otherwise, matching whether
		// orders_num was included.
		intent.putExtra("type", StringUtils.isEmpty(ordersNum) ? "cz" : "pay");
		intent.putExtra("method", "offline");
		intent.putExtra("paymoney", price);
		context.startActivity(intent);
		// The host activity is closed only when one is attached.
		if (isActivity) {
			getActivity().finish();
		}
	}

	private class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The date label opens the picker, and the submit button starts the upload parameter
			// request.
			switch (v.getId()) {
				case R.id.offline_pay_paydate:
					datePickerDialog.show();
					break;
				case R.id.return_goods_ok:// 提交
					requestUploadParams();
				default:
					break;

			}
		}
	}

	private class RemarkTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			int count = s.toString().length();
			remarkAccountV.setText(count + "/200");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

	}

	/**
	 * 点击时间弹出日期选择对话框
	 */
	private ResultCallback dateCallback = new ResultCallback() {
		@Override
		public void callBack(int position, Object selected) {
			// A compareDate result of 1 against today's yyyy-MM-dd rejects the pick with a toast;
			// any other result replaces the label.
			String time = selected.toString();
			int c = DateUtil.compareDate(time,
					DateUtil.format("yyyy-MM-dd"));
			if (c == 1) {
				ToastUtil.showToast(getContext(),
						getString(R.string.xuanzede_ha9));
			} else {
				timeV.setText(time);
			}
		}
	};

	private ResultCallback retryCallback = new ResultCallback() {
		@Override
		public void callBack(int position, Object selected) {
			// 重试
			if (position == 1) {
				// Retry repeats the whole submit, requesting new STS parameters and uploading all
				// remaining photos again.
				submitBtn.performClick();
			} else if (position == 2) {
				tipDialog.dismiss();
			}
		}
	};
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.zenvidex.dhbplugin.callback.NetworkCallback#networkSuccess(int,
	 * java.lang.Object)
	 */
	@Override
	public void networkSuccess(int reqCode, Object result) {
		// Request codes: 801 account list, 900 offline submit, 2029 upload parameters, 9527
		// per-file upload reply.
		switch (reqCode) {
			case 801:
				OfflineMethodResult offlineMethodResult = (OfflineMethodResult) JsonUtils.fromJson(result.toString(),
						OfflineMethodResult.class);
				showOfflineMethods(offlineMethodResult.getData());
				break;
			case 900:
				if (JsonUtils.isSuccess(result.toString())) {
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						// A parse failure is only printed; a successful submit still goes on to
						// the finish page.
						attachmentContent = jsonObject.getJSONObject("data")
								.getJSONArray("content").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Emptied once the submit succeeds, so onDestroy finds no bitmaps to recycle.
					photoBitmaps.clear();
					openFinishPage();
				} else {
					ToastUtil.showToast(getContext(), getString(R.string.chongzhishibai_j3a));
				}
				break;
			case 2029:
				try {
					if (photoBitmaps.size() > 0) {
						LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
						GetUploadParamsForSts gpfs = (GetUploadParamsForSts) JsonUtils
								.fromJson(result.toString(), GetUploadParamsForSts.class);
						final GetUploadParamsForStsData data = gpfs.getData();
						// Without upload parameters nothing is uploaded or submitted; the user
						// sees a toast and the loader closes.
						if (data == null) {
							Toast.makeText(getContext(),
									"获取token失败",
									Toast.LENGTH_SHORT).show();
							LoadingDialog.dismiss();
							return;
						}
						final OssUploader uploader = new OssUploader();
						uploader.upload(photoBitmaps,
								new OssUploader.UploadListener() {
									@Override
									public void onPrepared(ArrayList<String> names, String imgDir) {
										// Kept so onDestroyView can delete the folder OssUploader
										// prepared.
										uploadDir = imgDir;
										uploader.uploadFiles(getActivity(), names,
												data, new OssUploader.UploadCallback() {
													@Override
													public void onSuccess(ArrayList<String> attachmentIDS) {
														LoadingDialog.dismiss();
														// The map is cleared only after the submit
														// succeeds. A retry after a failure therefore
														// re-uploads all the photos.
														submitOffline(attachmentIDS);
													}

													@Override
													public void onFailure(String fileName) {
														LoadingDialog.dismiss();
														// The retry dialog's first button reruns the submit,
														// and its second only closes the dialog.
														tipDialog = new ConfirmDialog(getContext(),
																R.style.Translucent_NoTitle,
																retryCallback,
																getString(R.string.tishi_yvm),
																"图片上传失败，是否重新上传?",
																null);
														tipDialog.show();
													}
												});
									}
								});
					} else {
						// With no photos the submit goes out with no attachment list.
						submitOffline(null);
					}
				} catch (Exception e) {
					// Any exception in this branch is printed and closes the loader, so the screen
					// does not stay blocked.
					e.printStackTrace();
					LoadingDialog.dismiss();
				}
				break;
			case 9527: {
				LoadingDialog.dismiss();
				failedCount++;
				// The reply is a pair: results[0] holds the photo id and results[1] the server
				// response.
				String[] results = (String[]) result;
				String fileId = results[0];
				// A successful reply removes that photo, and the finish page opens once none are
				// left.
				if (JsonUtils.isSuccess(results[1])) {
					int id = NumberUtils.parseInt(fileId);
					photoBitmaps.remove(id);
					if (photoBitmaps == null || photoBitmaps.size() == 0) {
						openFinishPage();
					}
				} else if (failedCount == uploadCount && !photoBitmaps.isEmpty()) {
					// Trace: with three photos, replies of success, success, failure bring
					// failedCount to 3, equal to uploadCount, so the retry dialog opens.
					failedCount = 0;
					tipDialog = new ConfirmDialog(getContext(),
							R.style.Translucent_NoTitle, retryCallback,
							getString(R.string.tishi_yvm),
							"图片上传失败，是否重新上传?", null, true);
					tipDialog.show();
				}
				break;
			}
			default:
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.zenvidex.dhbplugin.callback.NetworkCallback#networkFailure(int,
	 * java.lang.Object)
	 */
	@Override
	public void networkFailure(int reqCode, Object errorMsg) {
		switch (reqCode) {
			case 9527:
				// Transport failures count toward the same total as replies in networkSuccess, so
				// a mix of both can reach uploadCount.
				failedCount++;
				LoadingDialog.dismiss();
				if (failedCount == uploadCount) {
					if (!photoBitmaps.isEmpty()) {
						failedCount = 0;
						LoadingDialog.dismiss();
						tipDialog = new ConfirmDialog(getContext(),
								R.style.Translucent_NoTitle, retryCallback,
								getString(R.string.tishi_yvm),
								"图片上传失败，是否重新上传?", null, true);
						tipDialog.show();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// ButterKnife must bind before the arguments are read and the views are set up.
		View v = inflater.inflate(R.layout.fgm_m_offline_pay, null);
		ButterKnife.bind(this, v);
		Bundle arguments = getArguments();
		price = arguments.getString("price");
		ordersNum = arguments.getString("ordersNum");
		clientId = arguments.getString("clientId");
		// photoFile/cutPhotoFile
		photoFile = FileHelper.createFile(cutPictureDir + "/" + photoFileName);
		cutPhotoFile = FileHelper
				.createFile(cutPictureDir + "/" + cutPhotoFileName);

		// showOfflineMethods relies on the item click listener that initViews installs to select
		// the first account.
		loadOfflineList();
		initViews();
		initDatePicker();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles each stored original; this loop assumes no null values in the map.
		for (int id : photoBitmaps.keySet()) {
			Bitmap bitmap = photoBitmaps.get(id);
			bitmap.recycle();
		}
		photoBitmaps.clear();
	}

	@Override
	public void onDestroyView() {
		// uploadDir is only set after OssUploader prepares files, so it names the folder of the
		// latest upload run.
		super.onDestroyView();
		/**
		 * delete temp-upload-files
		 */
		FileHelper.deleteFile(uploadDir);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so each visible period is reported under pageName.
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

}
