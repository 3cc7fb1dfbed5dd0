/*
 * Runs an offline payment screen. It loads the receiving accounts, and the user picks one, a
 * receipt date, a remark and up to five photos before submitting. After onCreateView binds the
 * views and builds the image slot lists, the account request is sent under flag 801. Submitting
 * follows a fixed chain: upload credentials (flag 2029), then the photo upload through
 * OssUploader, then the payment post (flag 900), then PayFinishActivity replaces the host
 * activity. The bitmaps list is the source of the chosen photos, and refreshImages keeps both the
 * five slots and the bitmapById upload map in step with it.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.OfflinePayAccountAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.oss.OssUploader;
import com.rs.dhb.pay.model.GetUploadParamsForSts;
import com.rs.dhb.pay.model.GetUploadParamsForStsData;
import com.rs.dhb.pay.model.OfflineMethodResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUtils;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.DatePickerDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.image.crop.ImageCropper;
import com.zenvidex.dhbplugin.json.JsonUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every network reply through NetworkCallback. The integer flag sent with each request
 * (801, 900, 2029, 9527) chooses the branch in networkSuccess and networkFailure.
 */
public class OfflinePayFragment extends DHBFragment implements NetworkCallback{
	public final static int  IMAGE_QUALITY_LIMIT = 500;
	private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
	private  static final String CROP_FILE_NAME ="t_dhb_photo.jpg";
	private static final String TAG = OfflinePayFragment.class.getSimpleName();
	/**
	 * The same name is passed to MobclickAgent in onResume and onPause, so each page start pairs
	 * with a page end.
	 */
	private static final String PAGE_NAME = "OfflienPayFragment";

	/**
	 * Filled from the fragment arguments in onCreate. It is shown rounded, sent as amount, and
	 * passed to the finish screen.
	 */
	private String price;
	private String ordersNum;
    /**
     * Holds the string "T" or "F" from newInstance and is sent unchanged as is_combined.
     */
    private String isCombinePay;
	private Activity activity;
	@BindView(R.id.return_goods_price)
	TextView priceV;
	@BindView(R.id.offline_pay_paydate)
	TextView timeV;
	DatePickerDialog datePicker;
	 /**
	  * Resolved once, when the class loads. The camera and crop files created in onCreateView live
	  * in this directory.
	  */
	 private static final String PHOTO_DIR = FileHelper
	 .ensureDir(Environment.getExternalStorageDirectory()+"/DHBCutPicture");//获得图片路径 
	@BindView(R.id.tv_count)
	TextView remarkAccountV;
	@BindView(R.id.offline_pay_rec_account)
	RealHeightListView rcvAccountV;
	@BindView(R.id.edt_suggestion)
	EditText remarkV;
	@BindView(R.id.add_extra_img1_l)
	LinearLayout addImgV;
	@BindView(R.id.return_goods_bar)
	RelativeLayout rlSubmit;
	@BindView(R.id.ll_submit)
	LinearLayout llSubmit;
	
	@BindView(R.id.img1)
	ImageView img1;
	@BindView(R.id.img2)
	ImageView img2;
	@BindView(R.id.img3)
	ImageView img3;
	@BindView(R.id.img4)
	ImageView img4;
	@BindView(R.id.img5)
	ImageView img5;
	@BindView(R.id.fl_img1)
	FrameLayout flImg1;
	@BindView(R.id.fl_img2)
	FrameLayout flImg2;
	@BindView(R.id.fl_img3)
	FrameLayout flImg3;
	@BindView(R.id.fl_img4)
	FrameLayout flImg4;
	@BindView(R.id.fl_img5)
	FrameLayout flImg5;
	@BindView(R.id.delete1)
	ImageView delete1;
	@BindView(R.id.delete2)
	ImageView delete2;
	@BindView(R.id.delete3)
	ImageView delete3;
	@BindView(R.id.delete4)
	ImageView delete4;
	@BindView(R.id.delete5)
	ImageView delete5;
	
	/**
	 * Receiving accounts from the 801 reply. The click handler changes their is_default flags in
	 * place, and the adapter redraws from them.
	 */
	private List<OfflineMethodResult.OfflineMethods> offlineMethods;
	private com.rs.dhb.base.adapter.OfflinePayAccountAdapter accountAdapter;
	
	private PictureChoiseDialog pictureDialog;
	private boolean isLoading;
	
	
	private ConfirmDialog retryDialog;//重试对话框
	
	/**
	 * Set by a list click. submitPayment falls back to the entry marked default when no click
	 * happened.
	 */
	private OfflineMethodResult.OfflineMethods selectedMethod;
	/**
	 * The photos in the order they were added; refreshImages shows at most five of them.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Rebuilt from bitmaps on every refresh and keyed by the ImageView id of the slot that shows
     * each photo. This map, not the list, is what gets uploaded.
     */
    private Map<Integer, Bitmap> bitmapById = new HashMap<Integer, Bitmap>(); // 用于图片文件上传
    public static int IMAGE_MAX_SIZE = 400;
    /**
     * upLoadCount and uploadedCount count the per-file replies under flag 9527, and are compared
     * to tell when every file has answered.
     */
    private int upLoadCount;
    private int uploadedCount;
    /**
     * The camera writes into this file and onActivityResult reads it back, so it must exist before
     * takePhoto runs. Both files are created in onCreateView.
     */
    private File cameraFile;
    private File cropFile;
    private int requestCode;
    private String contentJson;
	/**
	 * Index-aligned lists for the five frames, image views and delete icons. They stay empty until
	 * the 801 reply fills them, which is why refreshImages checks the size before each index.
	 */
	private List<FrameLayout> imageFrames;
	private List<ImageView> imageViews;
	private List<ImageView> deleteButtons;
	/**
	 * Sent with the camera intent and matched in onActivityResult.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1458;
	public static OfflinePayFragment newInstance(String price,String ordersNum){
		return newInstance(price,ordersNum,false);
	}
	/**
	 * onCreate reads these arguments back, so instances should come from this factory. The boolean
	 * is stored as "T" or "F" because that string is what submitPayment sends.
	 */
	public static OfflinePayFragment newInstance(String price, String ordersNum, boolean isCombinePay){
        Bundle bundle = new Bundle();
        bundle.putString("price",price);
        bundle.putString("ordersNum",ordersNum);
        bundle.putString("isCombinePay",isCombinePay?"T":"F");
        OfflinePayFragment payFragment = new OfflinePayFragment();
        payFragment.setArguments(bundle);
        return payFragment;
    }
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Code 9162 is handled as a gallery pick whose
        // image URI arrives in data. The camera case reloads cameraFile, because the capture
        // intent was told to write there.
        if (resultCode == Activity.RESULT_OK) {
            // 相册选图返回
            if (requestCode == 9162) {
                this.requestCode = requestCode;

                                onPictureResult(resultCode, ImageUtils.loadBitmapFromUri(getContext(),data.getData()));

            }

            if(requestCode == REQUEST_TAKE_PHOTO){
            	this.requestCode = requestCode;

            	onPictureResult(resultCode, ImageUtils.loadBitmapFromFile(cameraFile));

            }
        }
    }
	/**
	 * Crops the image at uri into destUri, passing the screen width to ImageCropper.
	 */
	private void cropPhoto(Uri uri, Uri destUri) {
		ImageCropper.crop(getActivity(), uri, destUri, AppUtils.screenWidth);
	}
	
	private void takePhoto() {
        // The camera writes straight to cameraFile through a content URI from FileUriUtil. Without
        // a mounted card, only a toast is shown.
        if(FileHelper.isSdCardMounted()) {
        	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        	intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUriForFile(getContext(), cameraFile));
        	startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {

            ToastUtil.showToast(getContext(), getString(R.string.qinganzhuang_pyq));
        }
    }
	private String uploadPath;
	/**
	 * First step of a submit. It asks for upload credentials, and the reply reaches networkSuccess
	 * under flag 2029, which either uploads the photos or submits directly.
	 */
	private void requestUploadParams(){
		LoadingDialog.show(getContext(), "");
		String url = C.BaseUrl;
		Map<String,String> val=new HashMap<String,String>();
		val.put("skey", AppUtils.deviceToken);
		val.put("file_type", "DhbPrivate");
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "Upload");
		params.put("a", "getUploadParamsForSts");
		params.put("val",JsonUtils.mapToJson(val));
		ZenviDexNet.doPostWithHandleError(this, url, 2029, params);
	}
	private File tempFile;
	/**
	 * Closes the chooser and adds the photo only when decoding produced a bitmap. A null result
	 * from a failed load is dropped without a message.
	 */
	private void onPictureResult(int resultCode, Bitmap bitmap) {
		if (pictureDialog != null)
			pictureDialog.dismiss();
		if (bitmap != null && resultCode == Activity.RESULT_OK) {
			addBitmap(bitmap);
		}
	}
    private void addBitmap(Bitmap bitmap){
		bitmaps.add(bitmap);
		refreshImages();
	}
	/**
	 * Runs on the 801 reply. The slot lists are filled here, so refreshImages changes no slot
	 * before this reply arrives. performItemClick on row 0 fires the listener from setupListeners,
	 * so the first account becomes selected and default; an empty list leaves selectedMethod null.
	 */
	private void showOfflineMethods(OfflineMethodResult.OfflineMethodData data){
		
		imageFrames.add(flImg1);
		imageFrames.add(flImg2);
		imageFrames.add(flImg3);
		imageFrames.add(flImg4);
		imageFrames.add(flImg5);
		
		imageViews.add(img1);
		imageViews.add(img2);
		imageViews.add(img3);
		imageViews.add(img4);
		imageViews.add(img5);
		
		deleteButtons.add(delete1);
		deleteButtons.add(delete2);
		deleteButtons.add(delete3);
		deleteButtons.add(delete4);
		deleteButtons.add(delete5);
		
		
		offlineMethods = data.getOfflineList();
		
		accountAdapter = new OfflinePayAccountAdapter(getContext().getApplicationContext(), offlineMethods);
		rcvAccountV.setAdapter(accountAdapter);
		if(offlineMethods.size()>0)
			rcvAccountV.performItemClick(rcvAccountV.getChildAt(0), 0, rcvAccountV.getItemIdAtPosition(0));
	}

	private void initDatePicker(){
		datePicker = new DatePickerDialog(getContext(), R.style.Translucent_NoTitle, dateCallback);
	}
	
	private void setupListeners(){
		// Today's date is the initial receipt date.
		String now = DateUtil.format("yyyy-MM-dd");
		timeV.setText(now);
        // A null or empty price stops setup here with a toast. None of the click listeners below
        // get attached, so the screen cannot submit.
        if (price == null || price.equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.jiazaishibai_gds));
            return;
        }

        priceV.setText(CommonUtil.roundPriceBySystem(price));
		//备注字数
		remarkV.addTextChangedListener(new RemarkWatcher());
		//添加图片
		addImgV.setOnClickListener(new ActionClickListener());
		rlSubmit.setOnClickListener(new ActionClickListener());
		timeV.setOnClickListener(new ActionClickListener());
		// img5 is the add-photo slot. refreshImages later replaces this listener with one that
		// either opens the chooser or removes the fifth photo.
		img5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPictureChooser();
			}
		});
		//选择银行
		rcvAccountV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                // Marks only the clicked row "T" and every other row "F". The adapter then draws a
                // single selection, and the fallback in submitPayment finds the same entry.
                selectedMethod = offlineMethods.get(position);
                for (int i = 0; i < offlineMethods.size(); i++) {
                    OfflineMethodResult.OfflineMethods om = offlineMethods.get(i);
                    if(position == i){
                        om.setIs_default("T");
                    }else{
                        om.setIs_default("F");
                    }
                }
                accountAdapter.notifyDataSetChanged();
			}
			
		});
	}
	
	/**
	 * Fetches the receiving accounts; the reply is handled in networkSuccess under flag 801.
	 */
	private void loadOfflineMethods(){
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String,String> val=new HashMap<String,String>();
		val.put("skey", AppUtils.deviceToken);
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "DingHuo");
		params.put("a", "offlineList");
		params.put("val",JsonUtils.mapToJson(val));
		ZenviDexNet.doPostWithHandleError(this, url, 801, params);
	}
		private class RemarkWatcher implements TextWatcher{

			@Override
			public void afterTextChanged(Editable s) {
				 // Shows the current remark length over 200; for example, 37 characters shows
				 // 37/200. The text itself is not shortened here.
				 int number = s.toString().length();  
		         remarkAccountV.setText(number+"/200");//显示已输入字符数  
				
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
		 * One handler for the date field and the submit bar, chosen by view id.
		 */
		private class ActionClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				int vId = v.getId();
				switch (vId) {
				case R.id.offline_pay_paydate:
					datePicker.show();
					break;
				case R.id.return_goods_bar:
					APPConfigResult.APPConfigData appConfigData = DhbApplication.appConfig;
					// When the app config requires an attachment and no photo has been chosen, the
					// submit stops with a toast. With no config loaded, this check is skipped.
					if(appConfigData!=null){
						if(appConfigData.getOrder_set().getOffline_attachment()){
							if(bitmaps.size()==0){
								ToastUtil.showToast(getContext(), getString(R.string.qingshangchuan_q52));
								return;
							}
						}
					}
					requestUploadParams();
					break;
				default:
					break;
				}
			}
			
		}
		
	private ResultCallback dateCallback = new ResultCallback() {
		@Override
		public void callBack(int resultCode, Object data) {
			String selectedDate = data.toString();
			// A compareDate result of 1 against today's date rejects the choice with a toast and
			// keeps the date shown. Any other result replaces it.
			if (DateUtil.compareDate(selectedDate,DateUtil.format("yyyy-MM-dd")) == 1) {
				ToastUtil.showToast(getContext(), getString(R.string.xuanzede_ha9));
			} else {
				timeV.setText(selectedDate);
			};
		};
	};

	private ResultCallback retryCallback = new ResultCallback() {
		@Override
		public void callBack(int resultCode, Object data) {
			// Code 1 retries by clicking the submit bar, which re-runs the attachment check and
			// asks for fresh upload credentials. Code 2 only closes the dialog.
			switch (resultCode) {
			case 1:
				rlSubmit.performClick();
				break;
			case 2:
				retryDialog.dismiss();
				break;
			}
		}
	};
	


	/**
	 * Rebuilds the slots from bitmaps and refills bitmapById from scratch, so the upload map
	 * always matches what is shown. Trace with two photos: slots 0 and 1 show them with delete
	 * icons, slots 2 and 3 are hidden, slot 4 shows the add icon and opens the chooser, and
	 * bitmapById holds two entries.
	 */
	private void refreshImages() {
        bitmapById.clear();

        // With exactly five photos, slot 4 shows the fifth photo instead of the add icon, and
        // tapping it removes that photo.
        if(bitmaps.size() == 5){
			for (int i = 0; i < bitmaps.size(); i++) {
				if (imageFrames.size() > i) {
					imageFrames.get(i).setVisibility(View.VISIBLE);
					deleteButtons.get(i).setVisibility(View.VISIBLE);
					// Freezes the loop index for the click listener. A tap removes the photo at
					// its index as of this refresh, and the rebuild then moves each later photo
					// down one slot.
					final int captured = i;
					imageViews.get(i).setImageBitmap(bitmaps.get(i));
					bitmapById.put(imageViews.get(i).getId(), bitmaps.get(i));
					imageViews.get(i).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							bitmaps.remove(captured);
							refreshImages();
						}
					});
				}
			}	
		}else{
			// With no photos, the first four frames and their delete icons are hidden; slot 4
			// stays as the add button.
			if(bitmaps.size() == 0){
				for (int i = 0; i < 4; i++) {
                    if (imageFrames.size() > i) {
                        imageFrames.get(i).setVisibility(View.GONE);
                        deleteButtons.get(i).setVisibility(View.GONE);
                    }
                }
			}else{
				for (int i = 0; i < bitmaps.size(); i++) {
                    if (imageFrames.size() > i) {


                        imageFrames.get(i).setVisibility(View.VISIBLE);
                        deleteButtons.get(i).setVisibility(View.VISIBLE);
                        final int captured = i;
                        imageViews.get(i).setImageBitmap(bitmaps.get(i));
                        bitmapById.put(imageViews.get(i).getId(), bitmaps.get(i));
                        imageViews.get(i).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                bitmaps.remove(captured);
                                refreshImages();
                            }
                        });
                    }
                }
							
				// Hides the frames after the last photo, up to slot 3.
				if(bitmaps.size()<4){
					for (int i = bitmaps.size(); i < 4; i++) {
                        if (imageFrames.size() > i)
                            imageFrames.get(i).setVisibility(View.GONE);
                    }
				}
			}
			
			// Below five photos, slot 4 acts as the add button.
			if (imageViews.size() > 4) {
				imageViews.get(4).setImageResource(R.drawable.add);
				imageViews.get(4).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPictureChooser();

					}
				});
			}


			// The add slot shows no delete icon while it acts as the add button.
			delete5.setVisibility(View.INVISIBLE);
		}


	}
	
private void showPictureChooser() {
		
		// Built against the attached activity. The tk button starts the gallery pick and the xj
		// button starts the camera; both come back through onActivityResult.
		pictureDialog = new PictureChoiseDialog(activity,
				R.style.Translucent_NoTitle, new ResultCallback() {
					
					@Override
					public void callBack(int resultCode, Object data) {
						switch (resultCode) {
						case R.id.pic_choise_btn_tk:
							ImageCropper.pickFromGallery(OfflinePayFragment.this);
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
	private void submitPayment(ArrayList<String> attachments){
		// Without a list click, the account marked "T" is used; if none is marked, a toast ends
		// the call.
		if (selectedMethod == null && offlineMethods!=null) {
				for (OfflineMethodResult.OfflineMethods om : offlineMethods) {
					if ("T".equals(om.getIs_default())) {
						selectedMethod = om;
						break;
					}
					
				}
		}
		if(selectedMethod==null){
			ToastUtil.showToast(getContext(), getString(R.string.qingxuanze_sub));
			return;
		}
		String receiptDate = timeV.getText().toString();
		String accountNo = selectedMethod.getBank_id();
		String remarks = remarkV.getText().toString();
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String,Object> val=new HashMap<String,Object>();
		val.put("skey", AppUtils.deviceToken);
		val.put("bank_id", accountNo);
		// orders_num is sent only when present. The same emptiness test chooses "cz" or "pay" on
		// the finish screen.
		if(!StringUtils.isEmpty(ordersNum))
		val.put("orders_num", ordersNum);
		val.put("remark", remarks);
		val.put("amount", price);
        val.put("is_combined", isCombinePay);
		val.put("receipts_date", receiptDate);
		val.put("source_device","android");
		// attachments holds the URLs of the uploaded files, or is null when there were no photos;
		// in that case attachment_list is left out.
		if(attachments!=null)
			val.put("attachment_list",attachments);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("c", "DingHuo");
		params.put("a", "offlineSubmit");
		params.put("val",val);
		// The reply comes back under flag 900.
		ZenviDexNet.doPostWithHandleError(getActivity(), this, url, 900, params);
	}
	
    /**
     * Per-file upload path. Each photo in bitmapById is written as a JPEG at quality 100, named by
     * its slot view id under DHBupload, and posted separately. FileHelper reports each reply under
     * flag 9527 as an id and body pair. upLoadCount is set before the loop so the 9527 branch
     * knows how many replies to expect.
     */
    private void uploadBitmaps(String skey) {
        upLoadCount = bitmapById.size();
        LoadingDialog.show(getContext(), "");
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppUtils.deviceToken);
        val.put("content", skey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "DingHuo");
        params.put("a", "uploadAttachment");
        params.put("val", JsonUtils.mapToJson(val));
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DHBupload";
		File saveDir = new File(dirPath);
		// mkdirs is attempted only when the directory does not exist.
		if (!saveDir.exists()) {
			if (!saveDir.isDirectory()) {
				saveDir.mkdirs();
			}
		}
        Iterator<Integer> it = bitmapById.keySet().iterator();

        while (it.hasNext()) {

            int id = it.next();
            String urlValue = String.valueOf(id);
            try {
                Bitmap bitmap = bitmapById.get(id);
                File file = new File(dirPath + "/" + id);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                // The file is flushed and closed before FileHelper reads it for the upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();

                FileHelper.uploadFile(C.BaseUrl, urlValue, file, params, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onAttach(Activity activity) {
		// Keeps the host activity for the dialogs, intents and finish() calls made after
		// attachment.
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the values written by newInstance. Without arguments they stay null, and
		// setupListeners then stops at its price check.
		Bundle bundle = getArguments();
        if (bundle != null) {
            price = bundle.getString("price");
            ordersNum = bundle.getString("ordersNum");
            isCombinePay = bundle.getString("isCombinePay");
        }
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Order matters here: binding must come before the listeners, the slot lists must exist
		// before the 801 reply calls showOfflineMethods, and cameraFile must exist before any
		// camera capture.
		View view = inflater.inflate(R.layout.fgm_offline_pay, null);
		ButterKnife.bind(this,view);

		imageFrames = new ArrayList<FrameLayout>();
		imageViews = new ArrayList<ImageView>();
		deleteButtons = new ArrayList<ImageView>();

		cameraFile = FileHelper.createFile(PHOTO_DIR+ "/"+PHOTO_FILE_NAME);
		cropFile = FileHelper.createFile(PHOTO_DIR+ "/"+CROP_FILE_NAME);

        loadOfflineMethods();
        setupListeners();
        initDatePicker();
        return view;
	}
	
	@Override
	public void networkSuccess(int flag, Object data) {
		switch (flag) {
		case 801:
			OfflineMethodResult methodResult = JsonUtils.fromJsonTyped(data.toString(), OfflineMethodResult.class);
			showOfflineMethods(methodResult.getData());
			break;
		// On success, the content array under data is kept in contentJson, the upload map is
		// emptied, and the finish screen replaces this activity. A reply that is not a success
		// only shows a toast, leaving the form open for another try.
		case 900://提交线下支付
			if (JsonUtils.isSuccess(data.toString())) {
				try {
					String reString = data.toString();
					JSONObject obj = new JSONObject(reString);
                    contentJson = obj.getJSONObject("data").getJSONArray("content").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bitmapById.clear();
                Intent intent = new Intent(activity, PayFinishActivity.class);
                intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
                intent.putExtra("method", "offline");
                intent.putExtra("paymoney", price);
                intent.putExtra("orderNum", ordersNum);
                intent.putExtra("offlineInfo", selectedMethod);
                AppUtils.startActivitySlideRight(intent, activity);
                activity.finish();
			} else {
				ToastUtil.showToast(getContext(), getString(R.string.chongzhishibai_j3a));
			}
			break;
		// Upload credentials have arrived. With photos, OssUploader first prepares them and
		// reports a path key that onDestroyView deletes. It then uploads them with the credential
		// data and passes the returned URLs to submitPayment; a failure opens the retry dialog.
		// With no photos, the payment is submitted at once without attachments. Any exception only
		// dismisses the loading dialog.
		case 2029:

			try {
				if (bitmapById.size() > 0) {
					LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
					GetUploadParamsForSts mGetUploadParamsForSts = JsonUtils
							.fromJsonTyped(data.toString(),
									GetUploadParamsForSts.class);
					final GetUploadParamsForStsData uploadParams = mGetUploadParamsForSts
							.getData();
					if (uploadParams != null) {
						final OssUploader ossUploader = new OssUploader();

						ossUploader.upload(bitmapById,
								new OssUploader.UploadListener() {
									@Override
									public void onPrepared(ArrayList<String> values,
															String uploadPathKey) {
										uploadPath = uploadPathKey;
										ossUploader.uploadFiles(getActivity(),
												values, uploadParams,
												new OssUploader.UploadCallback() {
													@Override
													public void onSuccess(ArrayList<String> serverVersionUrls) {
														LoadingDialog.dismiss();
														// The map is cleared only after the submit
														// succeeds. A retry after a failure therefore
														// re-uploads all the photos.
														submitPayment(serverVersionUrls);
                                                    }

													@Override
													public void onFailure(String reason) {
														LoadingDialog.dismiss();
														retryDialog = new ConfirmDialog(
																getContext(),
																R.style.Translucent_NoTitle,
																retryCallback,
																getString(R.string.tishi_yvm),
																"图片上传失败，是否重新上传?",
																null);
														retryDialog.show();
													}
												});
									}
								});

					} else {
						LoadingDialog.dismiss();
						Toast.makeText(getContext(), "获取token失败", Toast.LENGTH_SHORT).show();
					}
				}else{
                    submitPayment(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoadingDialog.dismiss();
			}

			break;
		// One reply per file from uploadBitmaps. Every reply, good or bad, increments
		// uploadedCount, and a successful file leaves bitmapById. Example with three files where
		// the third fails: after the third reply the count is 3 and one entry remains, so the
		// count resets to 0 and the retry dialog appears.
		case 9527:
			LoadingDialog.dismiss();
			uploadedCount++;

			String[] results = (String[]) data;
			String id = results[0];
			String value = results[1];

			if (JsonUtils.isSuccess(value)) {
				
				bitmapById.remove(Integer.valueOf(id));

				// When the last expected reply is a success, the finish screen opens and the host
				// activity closes.
				if (uploadedCount == upLoadCount) {
					Intent intent = new Intent(activity, PayFinishActivity.class);
					intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
					intent.putExtra("method", "offline");
					intent.putExtra("paymoney", price);
					intent.putExtra("orderNum", ordersNum);
					intent.putExtra("offlineInfo", selectedMethod);
					AppUtils.startActivitySlideRight(intent, activity);
					activity.finish();
				}
			} else {
				
				if (uploadedCount == upLoadCount && !bitmapById.isEmpty()) {
					uploadedCount = 0;
					retryDialog = new ConfirmDialog(getContext(),
							R.style.Translucent_NoTitle, retryCallback,
							getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
					retryDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void networkFailure(int flag, Object data) {
		switch (flag) {
		// Even when the submit request itself fails, the finish screen opens, with pay_status set
		// to false.
		case 900://提交线下支付
			Intent intent = new Intent(activity, PayFinishActivity.class);
			intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
			intent.putExtra("method", "offline");
			intent.putExtra("pay_status", false);
			intent.putExtra("paymoney", price);
			intent.putExtra("orderNum", ordersNum);
			intent.putExtra("offlineInfo", selectedMethod);
			AppUtils.startActivitySlideRight(intent, activity);
			activity.finish();
			break;
		// A failed transfer counts toward upLoadCount just like a reply. Once all are counted and
		// any photo remains, the counter resets and the retry dialog opens.
		case 9527:
			
			uploadedCount++;

			LoadingDialog.dismiss();
			if (uploadedCount == upLoadCount && !bitmapById.isEmpty()) {
				uploadedCount = 0;
				LoadingDialog.dismiss();
				retryDialog = new ConfirmDialog(getContext(),
						R.style.Translucent_NoTitle, retryCallback,
						getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null);
				retryDialog.show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bitmapById!=null){
			for (Integer key : bitmapById.keySet()) {
				bitmapById.get(key).recycle();
			}
			bitmapById.clear();
		}
        for (Bitmap bp:bitmaps) {
            bp.recycle();
        }
        bitmaps = null;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        FileHelper.deleteFile(uploadPath);
	}
	/**
	 * Opens the finish screen marked as not paid and closes the host activity, with the same
	 * extras as the submit-failure branch.
	 */
	public void goPayFinish(){
		Intent intent = new Intent(activity, PayFinishActivity.class);
		intent.putExtra("type", StringUtils.isEmpty(ordersNum)?"cz":"pay");
		intent.putExtra("method", "offline");
		intent.putExtra("pay_status", false);
		intent.putExtra("paymoney", price);
		intent.putExtra("orderNum", ordersNum);
		intent.putExtra("offlineInfo", selectedMethod);
		AppUtils.startActivitySlideRight(intent, activity);
		activity.finish();
	}
	public void onPayEvent(ResultCallback2 event){

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}


}
