/*
 * Collects a suggestion text, a feedback category and a row of at most five photo slots, then
 * sends them in two stages. Tapping the add slot opens a camera-or-gallery dialog. The chosen
 * picture is cropped into one of two fixed files, loaded as a bitmap and stored in bitmaps under
 * its button's view id. Submitting first posts the text as network task 901, and only after the
 * server returns a content_id does uploadImages send each stored bitmap as its own upload tied to
 * that id. Upload replies reach networkSuccess and networkFailure, which count them against
 * uploadTotal and then either close the screen or offer a retry for the bitmaps still left.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.other.HomeBrandGridItemDecoration;
import com.zenvidex.dhbplugin.bitmap.BitmapUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.image.crop.ImageCropper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*********************************************************************************
 * 用户反馈
 **********************************************************************************
 */
public class FeedbackAddActivity extends DHBActivity implements View.OnClickListener,
		NetworkCallback {

	@BindView(R.id.edt_suggestion)
	EditText edtSuggestion;

	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;
	@BindView(R.id.btn_add)
	SkinTextView okBtn;

	@BindView(R.id.lay_fdbk_type)
	RelativeLayout typeChoiseLayout;
	@BindView(R.id.fdbk_type_tv)
	TextView typeV;
	/**
	 * Non-null only while the type popup is open; togglePopup relies on this to decide between
	 * closing and opening.
	 */
	PopupWindow popupWindow;
	private	List<FeedbackType> types;
	/**
	 * Counts upload callbacks of the current batch, successes and failures alike. Once it equals
	 * uploadTotal, every reply for the batch has arrived.
	 */
	private int uploadDone;
	/**
	 * Batch size, fixed from bitmaps.size() each time uploadImages starts.
	 */
	private int uploadTotal;
	/**
	 * Buttons in left-to-right order, holding the "F" add slot and any "T" image slots. The button
	 * at index i sits at leftMargin = base + i*(padding+size).
	 */
	private List<Button> imageButtons = new ArrayList<Button>();
	@BindView(R.id.add_extra_remark_l)
	RelativeLayout inputLayout;
	/**
	 * Created when the class loads; photoFile and thumbFile live here and are written again on
	 * every pick.
	 */
	private static final String CUT_DIR = FileHelper.ensureDir(Environment.getExternalStorageDirectory() + "/DHBCutPicture");
	private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
	private static final String THUMB_FILE_NAME = "t_dhb_photo.jpg";
	private File photoFile;
	private File thumbFile;
	private static final int REQUEST_TAKE_PHOTO = 1458;
	private PictureChoiseDialog pictureDialog;
	/**
	 * Set to 9162 for the gallery branch or REQUEST_TAKE_PHOTO for the camera branch, so
	 * onCropResult can read the matching crop output file.
	 */
	private int pendingRequestCode;
	/**
	 * Keyed by the image button's view id, so removing a button or getting a successful upload
	 * drops exactly that image. The same key also names the temporary upload file, and the map's
	 * size drives the slot logic and whether any upload happens.
	 */
	private Map<Integer,Bitmap> bitmaps = new HashMap<>();
	/**
	 * Returned by the text submission; uploadImages attaches every image to it, so it must be set
	 * before any upload starts.
	 */
	private String contentId;

	@BindView(R.id.tv_count) TextView tvCount;
	@BindView(R.id.rv_type)
	RecyclerView mRvType;


	/**
	 * Creates an add slot ("F" tag, plus background) below the text field and registers it in
	 * imageButtons and inputLayout. A non-front slot goes after the existing buttons: with two
	 * present, leftMargin = default + 2*padding + 2*size. A front slot is inserted at index 0 with
	 * the default margin, and the caller then runs relayoutImageButtons to shift the others.
	 */
	private void addImageButton(boolean front) {
		int size =  (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int margin =  (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int defaultMargin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int padding =  (int) getResources().getDimension(R.dimen.dimen_29_dip);
		int top =  (int) getResources().getDimension(R.dimen.dimen_29_dip);
		if (imageButtons.size() >  0) {
			margin = defaultMargin+ imageButtons.size() *padding+ imageButtons.size() *size;
		}  else{
			margin = defaultMargin;
		}
		Button imageBtn = new Button(this);
		imageBtn.setBackgroundResource(R.drawable.add);
		imageBtn.setTag("F");
		// The id is parsed as an int from DateUtil.format("mmss") and is later used as the bitmaps
		// key and the upload file name.
		imageBtn.setId(Integer.parseInt(DateUtil.format("mmss")));
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				size, size);  
		btnParams.addRule(RelativeLayout.BELOW,edtSuggestion.getId());
		if(front) {
			btnParams.leftMargin = defaultMargin;
		} else {
			btnParams.leftMargin = margin;
		}
		btnParams.topMargin = top;
		imageBtn.setLayoutParams(btnParams);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag().equals("F")) {
					// An "F" tap opens the picture dialog while bitmaps holds five or fewer
					// entries; a tap on any other tag removes that slot.
					if (bitmaps.size() <= 5) {
						showPictureChoiseDialog();
					} 
				} else {
					removeImageButton(v);
				}
			}
		});
		if(front) {
			imageButtons.add(0,imageBtn);
		} else {
			imageButtons.add(imageBtn);
		}
		inputLayout.addView(imageBtn);
	}

	
	
	private void cropImage(Uri input, Uri output) {
		ImageCropper.crop(FeedbackAddActivity.this, input, output, AppUtils.screenWidth);
	}
	
	/**
	 * Drops the image and its button. If four images remain after the removal, the row was full of
	 * images with no add slot, because setImageToButton had turned that slot into the fifth image.
	 * So a new add slot is put back at the front before all margins are recomputed.
	 */
	private void removeImageButton(View v) {
		bitmaps.remove(v.getId());
		imageButtons.remove(v);
		inputLayout.removeView(v);
		if (bitmaps.size() == 4) {
			addImageButton(true);
		}
		relayoutImageButtons();
	}

	/**
	 * Launches the camera with photoFile as the output. When external storage is not mounted,
	 * nothing happens.
	 */
	private void takePhoto() {
		if (FileHelper.isSdCardMounted()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri imageUri = FileUriUtil.getUriForFile(this, photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		}
	}
	
	/**
	 * Retry dialog callback. Code 1 uploads the bitmaps still in the map, since accepted ones were
	 * already removed. Code 2 shows the success toast and closes, because the text itself was
	 * already accepted.
	 */
	private ResultCallback dialogCallback = new ResultCallback() {
		@Override
		public void callBack(int code, Object obj) {
			switch (code) {
				case 1:
					uploadImages();
					break;
				case 2:
					confirmDialog.dismiss();
					ToastUtil.showToast(getApplicationContext(), getString(R.string.liuyancheng_m75));
					finish();
					break;
				default:
					break;
			}
		}
	};
	private ConfirmDialog confirmDialog;


	/**
	 * Camera crops are written to thumbFile and gallery crops to photoFile, so pendingRequestCode
	 * picks which file to show. The value -1 is Activity.RESULT_OK; any other result only closes
	 * the picture dialog.
	 */
	private void onCropResult(int resultCode, Intent data) {
		pictureDialog.dismiss();
		if (resultCode == -1) {
			File f;
			if (pendingRequestCode == 9162) {
				f = photoFile;
			} else {
				f = thumbFile;
			}
			setImageToButton(f);
		}
	}

	/**
	 * While fewer than five buttons exist, a new slot is appended and the image goes into it,
	 * leaving the add slot at index 0. With five buttons (the add slot plus four images), the add
	 * slot at index 0 itself becomes the fifth image. The button shows the result of addWatermark
	 * with the delete icon, while bitmaps stores the bitmap as loaded from the file. Tag "T" makes
	 * the next tap remove it.
	 */
	private void setImageToButton(File imageFile) {
		Button imageBtn = null;
		if (imageButtons.size() < 5) {
			addImageButton(false);
			imageBtn = imageButtons.get(imageButtons.size() - 1);
		} else if (imageButtons.size() == 5) {
			imageBtn = imageButtons.get(0);
		}
		Bitmap bitmap = BitmapUtil.loadBitmap(FeedbackAddActivity.this, imageFile);
		Bitmap button = BitmapFactory.decodeResource(getResources(), R.drawable.img_delete);
		Bitmap map = BitmapUtil.addWatermark(bitmap, button);
		Drawable sd = new BitmapDrawable(map);
		imageBtn.setBackgroundDrawable(sd);
		imageBtn.setTag("T");
		bitmaps.put(imageBtn.getId(), bitmap);
	}
	
	/**
	 * The popup is 80% of the screen width and shifted right by 10%, 10 px below the type row. For
	 * example, a 1080 px screen gives a popup 864 px wide at x offset 108. Touching its content or
	 * picking a row dismisses it and sets popupWindow back to null.
	 */
	private void showTypePopup() {
		LayoutInflater layoutInflater = this.getLayoutInflater();
		View layout = layoutInflater
				.inflate(R.layout.popwind_layout, null, false);
		double width = AppUtils.screenWidth;
		double height = AppUtils.screenHeight;
		ListView typeList = (ListView) layout.findViewById(R.id.pop_type_lv);
		typeList.setAdapter(new TypeAdapter());
		width = width * 0.8;
		popupWindow = new PopupWindow(layout, (int) width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 触摸弹窗内容时关闭
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Rows are matched by name, so every row whose name equals the tapped one is
				// flagged and the rest are cleared. This choice updates typeV and the flags only;
				// the value sent with the feedback comes from feedbackType, which the grid in
				// initTypeList sets.
				String type = types.get(position).getName();
				typeV.setText(type);
				for (FeedbackType t : types) {
					if (type.equals(t.getName())) {
						t.setSelected(true);
					} else {
						t.setSelected(false);
					}
				}
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		
		double v = AppUtils.screenWidth * 0.1;
		int xPos = (int)v;
		popupWindow.showAsDropDown(typeChoiseLayout, xPos, 10);
	}
	
	private void togglePopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			showTypePopup();
		}
	}
	
	
	/**
	 * A failed text submission only shows a toast. A failed image upload counts as a finished
	 * callback. Once the count reaches uploadTotal with images still unsent, the counter resets
	 * and the retry dialog appears.
	 */
	@Override
	public void networkFailure(int taskId, Object errInfo) {
		if (901 == taskId) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.liuyanshi_pm6));
		} else if (9527 == taskId) {
			uploadDone++;
			LoadingDialog.dismiss();
			if (uploadDone == uploadTotal && !bitmaps.isEmpty()) {
				uploadDone = 0;
				LoadingDialog.dismiss();
				confirmDialog = new ConfirmDialog(this, R.style.Translucent_NoTitle, dialogCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
				confirmDialog.show();
			}
		}
	}

	/**
	 * On a text-submission reply the input is cleared. A success JSON saves content_id and moves
	 * on to the images; anything else closes the loading dialog. An upload reply is read as a
	 * String array whose first element is parsed as the bitmaps key and whose second is the
	 * response body.
	 */
	@Override
	public void networkSuccess(int taskId, Object result) {
		if (901 == taskId) {
			edtSuggestion.setText("");
			if (JsonUtils.isSuccess(result.toString())) {
				contentId = JsonUtils.getJsonValue(result.toString(), "data", "content_id").toString();
				submitAfterImages();
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.liuyanshibai_xxw));
				LoadingDialog.dismiss();
			}
		} else if (9527 == taskId) {
			uploadDone++;
			if (JsonUtils.isSuccess(((String[])result)[1])) {
				// An accepted image is removed, so when the last callback arrives an empty map
				// means everything was sent, and a non-empty map triggers the retry dialog.
				bitmaps.remove(Integer.parseInt(((String[])result)[0]));
				if (uploadDone == uploadTotal && bitmaps.isEmpty()) {
					LoadingDialog.dismiss();
					ToastUtil.showToast(getApplicationContext(), getString(R.string.liuyancheng_m75));
					finish();
				} else if (uploadDone == uploadTotal) {
					uploadDone = 0;
					LoadingDialog.dismiss();
					confirmDialog = new ConfirmDialog(this, R.style.Translucent_NoTitle, dialogCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
					confirmDialog.show();
				}
			} else {
				// A rejected image stays in bitmaps so the retry sends it again.
				if (uploadDone == uploadTotal && !bitmaps.isEmpty()) {
					uploadDone = 0;
					LoadingDialog.dismiss();
					confirmDialog = new ConfirmDialog(this, R.style.Translucent_NoTitle, dialogCallback, getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
					confirmDialog.show();
				}
			} 
		}
	}

	/**
	 * Feeds the types list into the popup, recycling rows through TypeViewHolder and marking the
	 * likeView of the selected entry.
	 */
	private class TypeAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater
				.from(FeedbackAddActivity.this.getApplicationContext());

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeViewHolder holder = null;
			View view = null;
			final FeedbackType type = types.get(position);
			if (convertView == null) {
				holder = new TypeViewHolder();
				view = inflater.inflate(R.layout.od_filter_lv_layout, null);
				holder.titleView = (TextView) view.findViewById(R.id.pp_lv_tv);
				holder.likeView = (TextView) view.findViewById(R.id.pp_lv_like);
				view.setTag(holder);
			} else {
				holder = (TypeViewHolder) convertView.getTag();
				view = convertView;
			}
			holder.titleView.setText(type.getName());
			if (type.isSelected()) {
				holder.likeView.setSelected(true);
			} else {
				holder.likeView.setSelected(false);
			}
			return view;
		}

		class TypeViewHolder {
			TextView titleView;
			TextView likeView;
		}
	}

	/**
	 * Declared as an inner class so buildTypes can read string resources. onCreate calls
	 * buildTypes on a throwaway instance to get five new, unselected entries.
	 */
	private class FeedbackType {
		private boolean selected;
		private String name;

		public FeedbackType() {

		}

		public List<FeedbackType> buildTypes(){
			List<FeedbackType> types = new ArrayList<>();
			types.add(new FeedbackType(getString(R.string.gongnengjianyi_qey)));
			types.add(new FeedbackType(getString(R.string.yonghutiyan_q70)));
			types.add(new FeedbackType(getString(R.string.shijuesheji_wnl)));
			types.add(new FeedbackType(getString(R.string.xitongB_uhf)));
			types.add(new FeedbackType(getString(R.string.qitayijian_n84)));
			return types;
		}

		public FeedbackType(String name) {
			super();
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/**
	 * Fills a two-column grid with four types. The tapped position sets the feedbackType value
	 * sent to the server and a matching hint: 0 gives error, 1 advice, 2 feel and 3 other. The
	 * adapter starts at position 3, which matches the field default "other", so the highlighted
	 * cell and the sent value agree before any tap.
	 */
	private void initTypeList(){
		typeItems.add(new FeedbackTypeItem(getString(R.string.gongnengyichang_lbf), R.drawable.feedback_icon01));
		typeItems.add(new FeedbackTypeItem(getString(R.string.xingongneng_dud), R.drawable.feedback_icon02));
		typeItems.add(new FeedbackTypeItem(getString(R.string.tiyanwenti_eiq), R.drawable.feedback_icon03));
		typeItems.add(new FeedbackTypeItem(getString(R.string.qita_sx2), R.drawable.feedback_icon04));

		mRvType.setLayoutManager(new DHBGridLayoutManager(this, 2));
		mRvType.addItemDecoration(new HomeBrandGridItemDecoration(2));
		FeedbackTypeAdapter typeAdapter = new FeedbackTypeAdapter(typeItems);
		typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				typeAdapter.setSelectedPosition(position);
				switch (position){
					case 0:
						feedbackType = "error";
						edtSuggestion.setHint(getString(R.string.bunengyu_xty));
						break;
					case 1:
						feedbackType = "advice";
						edtSuggestion.setHint(getString(R.string.baninxiang_ygx));
						break;
					case 2:
						feedbackType = "feel";
						edtSuggestion.setHint(getString(R.string.yongdebu_c1i));
						break;
					case 3:
						feedbackType = "other";
						edtSuggestion.setHint(getString(R.string.kechang_hyu));
						break;
				}
			}
		});
		mRvType.setAdapter(typeAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fadeback_add);
		ButterKnife.bind(this);
		// Views are bound first so initViews can wire them; the two image files exist before any
		// pick can write to them.
		initViews();
		photoFile = FileHelper.createFile(CUT_DIR+"/"+PHOTO_FILE_NAME);
		thumbFile = FileHelper.createFile(CUT_DIR+"/"+THUMB_FILE_NAME);
		types = new FeedbackType().buildTypes();
	}

	private void initViews() {

		okBtn.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);
		typeChoiseLayout.setOnClickListener(this);
		edtSuggestion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against 200; for example, 37 characters shows "37/200".
				tvCount.setText(s.toString().length()+"/200");
			}
		});
		// Creates the first add slot at the default margin.
		addImageButton(false);
		initTypeList();
	}
	
	/**
	 * Recomputes leftMargin = base + i*(padding+size) from each button's list index, closing gaps
	 * left by a removal or a front insertion.
	 */
	private void relayoutImageButtons() {
		int size =  (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int margin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int padding =  (int) getResources().getDimension(R.dimen.dimen_29_dip);
		for (int i = 0; i < imageButtons.size(); i++) {
			Button button = imageButtons.get(i);
			RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
			int margins = (int) (margin + i * padding + i * size);
			btnParams.leftMargin = margins;
			button.setLayoutParams(btnParams);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ibtn_back:
				finish();
				break;
			case R.id.btn_add:

				// The text must be non-empty and at least four characters long; either failure
				// shows a toast and sends nothing.
				String suggestion = edtSuggestion.getText().toString();
				if (StringUtils
						.isEmpty(suggestion)) {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.qingshuru_pqi));
					return;
				}
				if (suggestion.length()<4){
					ToastUtil.showToast(getApplicationContext(), getString(R.string.qingshuru_uyo));
					return;
				}
				submitFeedback(suggestion);
				break;

			case R.id.lay_fdbk_type:
				togglePopup();
				break;
		}
	}

	/**
	 * The loading dialog opened here stays up until a callback dismisses it. Task id 901 routes
	 * the reply to the text branch of the callbacks. The device token, text and feedbackType are
	 * packed as JSON under "val".
	 */
	private void submitFeedback(String suggestion) {
		LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppUtils.deviceToken);
		params.put("feedback_value", suggestion);
		params.put(C.FeedbackType, getFeedbackType());
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("c", "DingHuo");
		requestParams.put("a", "feedBack");
		requestParams.put("val", JsonUtils.mapToJson(params));
		ZenviDexNet.doPostWithHandleError(this, url, 901, requestParams);
	}


	/**
	 * The camera option goes through takePhoto and the gallery option through
	 * ImageCropper.pickFromGallery; both come back through onActivityResult.
	 */
	private void showPictureChoiseDialog() {
		pictureDialog = new PictureChoiseDialog(this,R.style.Translucent_NoTitle, new ResultCallback() {
			@Override
			public void callBack(int code, Object obj) {
				switch (code) {
					case R.id.pic_choise_btn_xj:
						takePhoto();
						break;
					case R.id.pic_choise_btn_tk:
						ImageCropper.pickFromGallery(FeedbackAddActivity.this);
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
	 * A gallery pick (9162) or a camera shot (REQUEST_TAKE_PHOTO) is handed to the cropper after
	 * recording pendingRequestCode, and result 6709 is passed to onCropResult. Gallery images crop
	 * into photoFile. Camera images are already in photoFile, so they crop into thumbFile to keep
	 * input and output apart. Results other than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			  if (requestCode == 9162){
				  //从文件中选图片
				pendingRequestCode = requestCode;
				Uri uri = data.getData();
				String path = FileUriUtil.getPathFromUri(this, uri);
				File file = new File(path);
				Uri inputUri = FileUriUtil.getUriForFile(getBaseContext(), file);
				cropImage(inputUri, Uri.fromFile(photoFile));
			} else if (requestCode == 6709) {
				  onCropResult(resultCode, data);
			  } else if (requestCode == REQUEST_TAKE_PHOTO) {
				  pendingRequestCode = requestCode;
				  Uri inputUri = FileUriUtil.getUriForFile(this, photoFile);
				  cropImage(inputUri, Uri.fromFile(thumbFile));
			  }
		}
	}

	/**
	 * Without images the submission is complete; otherwise the upload callbacks decide when the
	 * screen closes.
	 */
	private void submitAfterImages() {
		if (bitmaps != null && bitmaps.size() > 0) {
			uploadImages();
		} else {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.liuyancheng_m75));
			finish();
		}
	}
	
	/**
	 * Used for the first upload and for every retry. uploadTotal comes from the bitmaps left at
	 * that moment, so a retry sends only the images not yet accepted. Each bitmap is written to
	 * DHBupload/<key> and uploaded with that key as its tag string.
	 */
	private void uploadImages() {
		uploadTotal = bitmaps.size();
		String url = C.BaseUrl;
		LoadingDialog.show(this, "");
		Map<String, String> params = new HashMap<>();
		params.put("skey", AppUtils.deviceToken);
		Map<String, String> content = new HashMap<String, String>();
		content.put("content_table", "common_feedback");
		content.put("content_id", contentId);
		params.put("content", JsonUtils.mapToJsonArray(content));
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("c", "DingHuo");
		requestParams.put("a", "uploadAttachment");
		requestParams.put("val", JsonUtils.mapToJson(params));
		String uploadPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DHBupload";
		File dir = new File(uploadPath);
		if (!dir.exists() && !dir.isDirectory()) {
			dir.mkdirs();
		}
		for (int id : bitmaps.keySet()) {
			try {
				Bitmap b = bitmaps.get(id);
				File f = new File(uploadPath+"/"+id);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
				// Images are sent as JPEG at quality 80. If writing one file throws, that image is
				// counted as a failed upload, so uploadDone still reaches uploadTotal for that
				// batch.
				b.compress(Bitmap.CompressFormat.JPEG, 80, os);
				os.flush();
				os.close();
				FileHelper.uploadFile(url, String.valueOf(id), f, requestParams, this);
			} catch (IOException e) {
				e.printStackTrace();
				networkFailure(9527, e);
			}
		}
	}

	public String getFeedbackType() {
		return feedbackType;
	}

	private String feedbackType = "other";
	private List<FeedbackTypeItem> typeItems = new ArrayList<>();

	/**
	 * Highlights one cell: the select icon is visible and the background is yellow at
	 * selectedPosition, while resource 0 clears the background elsewhere. setSelectedPosition
	 * rebinds every cell so the old highlight goes away.
	 */
	private static class FeedbackTypeAdapter extends BaseQuickAdapter<FeedbackTypeItem,BaseViewHolder>{

		private int selectedPosition = 3;//默认选中其他

		public FeedbackTypeAdapter(@Nullable List<FeedbackTypeItem> data) {
			super(R.layout.item_feedback_type, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, FeedbackTypeItem item) {
			helper.setText(R.id.tv_type,item.getText())
					.setImageResource(R.id.iv_icon,item.getIcon())
					.setVisible(R.id.iv_select,selectedPosition == helper.getAdapterPosition())
					.setBackgroundRes(R.id.root,
							selectedPosition == helper.getAdapterPosition()
									?R.drawable.shape_rect_yellow:0);
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	private static class FeedbackTypeItem{
		int icon;
		String text;

		public FeedbackTypeItem(String text, int icon) {
			this.text = text;
			this.icon = icon;
		}

		public int getIcon() {
			return icon;
		}

		/**
		 * Returns "" instead of null, so convert never passes a null text to the view.
		 */
		public String getText() {
			return text == null? "": text;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
