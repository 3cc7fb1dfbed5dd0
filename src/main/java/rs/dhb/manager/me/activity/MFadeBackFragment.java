/*
 * Collects a feedback text plus up to five pictures and submits them in two phases. onClick checks
 * the text, submitFeedback posts it under code 901, and on success networkSuccess keeps the
 * returned content_id and submitOrUpload either leaves the page or starts uploadImages, which
 * posts each picture under code 9527. Pictures come from the camera or gallery through the picture
 * dialog, are cropped, and are placed on a row of buttons by setAttachmentImage. The buttons live
 * in attachmentButtons in on-screen order, and bitmaps maps each filled button's id to its image.
 * Successful uploads leave bitmaps, so the retry dialog resends only what failed.
 */
package rs.dhb.manager.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.utils.FileUriUtil;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.bitmap.BitmapUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.image.crop.ImageCropper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/m/suggestion/fadeback")
public class MFadeBackFragment extends DHBFragment implements NetworkCallback,View.OnClickListener
{

  private static final String PAGE_NAME = "MAccountInfoFragment";
  /**
   * Resolved once when the class loads, from external storage.
   */
  private static final String PHOTO_DIR = FileHelper.ensureDir(Environment
      .getExternalStorageDirectory() + "/DHBCutPicture/");
  private static final String PHOTO_FILE_NAME = "dhb_photo.jpg";
  private static final String THUMB_FILE_NAME = "t_dhb_photo.jpg";
  private static final int REQUEST_CODE_CAMERA = 1458;
  @BindView(R.id.btn_add)
  Button okBtn;
  @BindView(R.id.add_extra_remark_l)
  RelativeLayout inputLayout;
  @BindView(R.id.tv_count)
  TextView tvCount;
  @BindView(R.id.edt_suggestion)
  EditText edtSuggestion;
  private PictureChoiseDialog pictureDialog;
  private File photoFile;
  private File thumbFile;
  /**
   * Source of the last picture (9162 or the camera code), so handlePickResult knows which output
   * file holds the crop.
   */
  private int pendingRequestCode;
  /**
   * uploadCount is the batch size and finishedUploads counts finished attempts, success or
   * failure; the batch is over when they are equal.
   */
  private int uploadCount;
  private int finishedUploads;
  private String contentId;
  /**
   * Kept in left-to-right order; updateAttachmentMargins uses the index as the position.
   */
  private List<Button> attachmentButtons = new ArrayList<>();
  /**
   * Keyed by button id; an entry exists only for a button that holds a picture that has not yet
   * been uploaded.
   */
  private Map<Integer, Bitmap> bitmaps = new HashMap<>();
  private ConfirmDialog retryDialog;
  private ResultCallback callback = new ResultCallback()
  {
    @Override
    public void callBack(int code, Object obj)
    {
      // Code 1 resends the images still left in bitmaps under the same contentId; code 2 closes
      // the dialog, shows the same toast as a finished submission and leaves the page.
      switch (code)
      {
        case 1: // 重试上传
          uploadImages();
          break;
        case 2: // 退出
          retryDialog.dismiss();
          ToastUtil.showToast(getActivity(),getString(R.string.liuyancheng_m75));
          exitPage();
          break;
      }
    }
  };
  public MFadeBackFragment()
  {
  }

  /**
   * Adds an empty "F" (add) button below the counter. In front it takes the first margin and goes
   * to index 0; otherwise it is appended after the existing buttons.
   */
  private void addAttachmentButton(boolean isInFront)
  {
    int attachmentWidth = (int) getResources().getDimension(R.dimen.dimen_110_dip);
    int attachmentBtnLefMargin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
    int attachmentBtnFirstLeftMargin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
    int attehcmtBtnInterval = (int) getResources().getDimension(R.dimen.dimen_29_dip);
    int attachmentBtnTopMargin = (int) getResources().getDimension(R.dimen.dimen_10_dip);
    if (attachmentButtons.size() > 0)
    {
      // Left margin = first margin + count × (interval + width); with two buttons already present,
      // the new one sits two button widths and two gaps to the right.
      attachmentBtnLefMargin += attehcmtBtnInterval * attachmentButtons.size()
          + attachmentWidth * attachmentButtons.size();
    }
    Button addAttachmentButton = new Button(getContext());
    addAttachmentButton.setBackgroundResource(R.drawable.add);
    addAttachmentButton.setTag("F");
    // The id is the current minute and second read as a number, for example 07:12 gives 712; it
    // becomes the bitmaps key and the upload file name.
    addAttachmentButton.setId(Integer.parseInt(DateUtil.format("mmss")));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(attachmentWidth,attachmentWidth);
    params.addRule(RelativeLayout.BELOW, tvCount.getId());
    if (isInFront)
      params.leftMargin = attachmentBtnFirstLeftMargin;
    else
      params.leftMargin = attachmentBtnLefMargin;
    params.topMargin = attachmentBtnTopMargin;
    addAttachmentButton.setLayoutParams(params);
    addAttachmentButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // An "F" button opens the picture chooser, and a "T" button holding a picture is removed
        // on tap.
        if (v.getTag().equals("F"))
        {
          if (bitmaps.size() <= 5)
            showPictureDialog();
        }
        else
        {
          removeAttachment(v);
        }
      }
    });
    if (isInFront)
    {
      attachmentButtons.add(0, addAttachmentButton);
    }
    else
    {
      attachmentButtons.add(addAttachmentButton);
    }
    inputLayout.addView(addAttachmentButton);
  }

  private void startCrop(Uri uri, Uri outUri)
  {
    ImageCropper.crop(this, uri, outUri, AppUtils.screenWidth);
  }

  private void removeAttachment(View view)
  {
    // Drops the picture, the list entry and the view. If four pictures remain, the row had five
    // and no add button, so one is put back in front; the margins are then recomputed to close the
    // gap.
    bitmaps.remove(view.getId());
    attachmentButtons.remove(view);
    inputLayout.removeView(view);
    if (bitmaps.size() == 4)
    {
      addAttachmentButton(true);
    }
    updateAttachmentMargins();
  }

  /******************** 关闭当前页面，返回上一页面 *********************/
  private void exitPage()
  {
    // Nulls are skipped in the count. With zero or one fragment the activity is finished;
    // otherwise only this fragment's back-stack entry is popped.
    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
    int mFragmentCount = 0;
    for (Fragment fragment : fragments)
    {
      if (fragment != null)
      {
        mFragmentCount++;
      }
    }
    if (mFragmentCount == 0 || mFragmentCount == 1)
    {
      getActivity().finish();
    }
    else
    {
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }

  // 相机调用
  private void openCamera()
  {
    // Without mounted external storage nothing happens and no dialog is shown.
    if (FileHelper.isSdCardMounted())
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtil.getUriForFile(getContext(), photoFile));
      startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
  }

  public static MFadeBackFragment newInstance()
  {
    return new MFadeBackFragment();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Non-OK results are ignored, so a cancel leaves pendingRequestCode as it was.
    if (resultCode == Activity.RESULT_OK)
    {
      // A 9162 result is cropped into photoFile, a camera shot in photoFile is cropped into
      // thumbFile, and a 6709 result hands over to handlePickResult.
      if (requestCode == 9162)
      {
        pendingRequestCode = requestCode;
        Uri inputUri = data.getData();
        Uri outUri = Uri.fromFile(photoFile);
        startCrop(inputUri, outUri);
      }
      else if (requestCode == 6709)
      {
        handlePickResult(resultCode, data);
      }
      else if (requestCode == REQUEST_CODE_CAMERA)
      {
        pendingRequestCode = requestCode;
        Uri inputUri = FileUriUtil.getUriForFile(getContext(), photoFile);
        Uri outUri = Uri.fromFile(thumbFile);
        startCrop(inputUri, outUri);
      }
    }
  }

  private void handlePickResult(int resultCode, Intent data)
  {
    // Assumes showPictureDialog has already created pictureDialog.
    pictureDialog.dismiss();
    if (resultCode == Activity.RESULT_OK)
    {
      // Picks the crop output that matches the source: photoFile after 9162, thumbFile after the
      // camera.
      File inputFile = pendingRequestCode == 9162 ? photoFile
          : thumbFile;
      setAttachmentImage(inputFile);
    }
  }


  /**
   * With fewer than five buttons a new button is appended and gets the picture, so the add button
   * stays first. At five (add button plus four pictures) the picture goes into the add button
   * itself, leaving five pictures and no add button.
   */
  private void setAttachmentImage(File imageFile)
  {
    Button attchmtBtn = null;
    if (attachmentButtons.size() < 5)
    {
      addAttachmentButton(false);
      attchmtBtn = attachmentButtons.get(attachmentButtons.size() - 1);
    }
    else if (attachmentButtons.size() == 5)
    {
      attchmtBtn = attachmentButtons.get(0);
    }
    Bitmap bmNew = BitmapUtil.loadBitmap(getActivity(), imageFile);
    Bitmap deleteBmp = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
    // The button shows the picture with the delete icon added, while bitmaps keeps the picture
    // without it for upload.
    attchmtBtn.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.addWatermark(bmNew, deleteBmp)));
    attchmtBtn.setTag("T");
    bitmaps.put(attchmtBtn.getId(), bmNew);
  }

  private void initViews()
  {
    okBtn.setOnClickListener(this);
    edtSuggestion.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {

      }

      @Override
      public void afterTextChanged(Editable s)
      {
        // Only shows the length, for example 37/200; this watcher does not cut the input.
        tvCount.setText(s.toString().length() + "/200");
      }
    });
    // Creates the first add button; the row starts with it alone.
    addAttachmentButton(false);
  }

  private void updateAttachmentMargins()
  {
    int width = (int) getResources().getDimension(R.dimen.dimen_110_dip);
    int attachmentBtnLefMargin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
    int attehcmtBtnInterval = (int) getResources().getDimension(R.dimen.dimen_29_dip);
    int btnCount = attachmentButtons.size();
    Button btn;
    RelativeLayout.LayoutParams params;
    for (int i = 0; i < btnCount; i++)
    {
      btn = attachmentButtons.get(i);
      params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
      // Recomputes every margin from the index, so after a removal the remaining buttons shift
      // left, for example index 2 gets first + 2 × (interval + width).
      params.leftMargin = attachmentBtnLefMargin + attehcmtBtnInterval * i + width * i;
      btn.setLayoutParams(params);
    }
  }

  @Override
  public void networkFailure(int requestCode, Object obj)
  {
    // A failure on 901 means the text itself was not saved. The network layer has already hidden
    // the loading dialog.
    if (requestCode == 901) // 意见反馈
    {
      ToastUtil.showToast(getActivity(), getString(R.string.liuyanshi_pm6));
    }
    else if (requestCode == 9527)// 上传图片
    {
      // A failed upload still counts as finished, so the batch can reach uploadCount.
      finishedUploads++;
      LoadingDialog.dismiss();
      // When the last upload ends and pictures remain, the counter is reset so a retry counts
      // again from zero.
      if (finishedUploads == uploadCount && !bitmaps.isEmpty())
      {
        finishedUploads = 0;
        LoadingDialog.dismiss();
        retryDialog = new ConfirmDialog(getActivity(),
            R.style.Translucent_NoTitle, callback, getString(R.string.tishi_yvm),
            "图片上传失败，是否重新上传?", null, true);
        retryDialog.show();
      }
    }
  }

  @Override
  public void networkSuccess(int requestCode, Object obj)
  {
    if (requestCode == 901) // 意见反馈
    {
      // The text is cleared whether or not the server accepted it.
      edtSuggestion.setText("");
      boolean isFeedback = JsonUtils.isSuccess(obj.toString());
      if (isFeedback)
      {
        // content_id ties the later picture uploads to this feedback entry.
        contentId = JsonUtils.getJsonValue(obj.toString(), "data", "content_id").toString();
        submitOrUpload();
      }
      else
      {
        ToastUtil.showToast(getActivity(), getString(R.string.liuyanshibai_xxw));
        LoadingDialog.dismiss();
      }
    }
    else if (requestCode == 9527) // 上传图片
    {
      finishedUploads++;
      // The upload result is a pair of picture id and response body; the id is the string
      // uploadImages passed in, so it parses back to the bitmaps key.
      String[] resultArray = (String[]) obj;
      String picId = resultArray[0];
      boolean uploadSuccess = JsonUtils.isSuccess(resultArray[1]);
      if (uploadSuccess)
      {
        // Removed only on success, so a retry resends just the failures. With three pictures and
        // one failure, bitmaps holds one entry when finishedUploads reaches three, and the retry
        // dialog opens.
        bitmaps.remove(Integer.parseInt(picId));
        if (finishedUploads == uploadCount && bitmaps.isEmpty())
        {
          LoadingDialog.dismiss();
          ToastUtil.showToast(getActivity(), getString(R.string.liuyancheng_m75));
          exitPage();
        }
      }
      if (!bitmaps.isEmpty())
      {
        if (finishedUploads == uploadCount && !bitmaps.isEmpty())
        {
          finishedUploads = 0;
          LoadingDialog.dismiss();
          retryDialog = new ConfirmDialog(getActivity(),
              R.style.Translucent_NoTitle, callback, getString(R.string.tishi_yvm),
              "图片上传失败，是否重新上传?", null, true);
          retryDialog.show();
        }
      }
    }
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.btn_add)
    {
      String content = edtSuggestion.getText().toString();
      // Not trimmed: "abc" is rejected as too short, and "abcd" is submitted.
      if (StringUtils.isEmpty(content))
      {
        ToastUtil.showToast(getActivity(), getString(R.string.qingshuru_pqi));
        return;
      }
      else if (content.length() < 4)
      {
        ToastUtil.showToast(getActivity(), getString(R.string.qingshuru_uyo));
        return;
      }
      submitFeedback(content);
    }
  }

  private void submitFeedback(String content)
  {
    // This loading dialog stays up through the picture uploads and is closed when the batch ends.
    LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
    String url = C.BaseUrl;
    Map<String, String> valMap = new HashMap<>();
    valMap.put("skey", AppUtils.deviceId);
    valMap.put("feedback_value", content);
    Map<String, String> params = new HashMap<>();
    params.put("c", "MyManager");
    params.put("a", "feedBack");
    params.put("val", JsonUtils.mapToJson(valMap));
    ZenviDexNet.doPostWithHandleError(MFadeBackFragment.this, url, 901, params);
  }

  private void showPictureDialog()
  {
    // The callback code is the id of the tapped button: camera or gallery.
    pictureDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new ResultCallback()
    {
      @Override
      public void callBack(int code, Object obj)
      {
        switch (code)
        {
          case R.id.pic_choise_btn_xj:
            openCamera();
            break;
          case R.id.pic_choise_btn_tk:
            ImageCropper.pickFromGallery(MFadeBackFragment.this);
            break;
        }
      }
    });
    pictureDialog.setAnimationStyle(R.style.dialog_up_anim);
    pictureDialog.show();
  }

  private void uploadImages()
  {
    // Fixed at the start, so the finished count is compared against the number of pictures sent in
    // this round.
    uploadCount = bitmaps.size();
    LoadingDialog.show(getActivity(), "");
    Map<String, String> valMap = new HashMap<>();
    valMap.put("skey", AppUtils.deviceId);
    Map<String, String> contentMap = new HashMap<>();
    contentMap.put("content_table", "common_feedback");
    contentMap.put("content_id", contentId);
    valMap.put("content", JsonUtils.mapToJsonArray(contentMap));
    Map<String, String> params = new HashMap<>();
    params.put("c", "MyManager");
    params.put("a", "uploadAttachment");
    params.put("val", JsonUtils.mapToJson(valMap));
    String prefixPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DHBupload";
    File folder = new File(prefixPath);
    if (!folder.exists() && !folder.isDirectory())
      folder.mkdirs();
    // Each picture is sent as its own request with the same params, with its id as the upload tag.
    for (int imgId : bitmaps.keySet())
    {
      try
      {
        Bitmap bm = bitmaps.get(imgId);
        // Each bitmap is written as a JPEG at quality 80 to DHBupload/<id>, then posted. If
        // writing fails, that image is reported as a failed upload so the batch can still finish.
        File file = new File(prefixPath + "/" + imgId);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        FileHelper.uploadFile(C.BaseUrl, String.valueOf(imgId), file, params, this);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        networkFailure(9527, null);
      }
    }
  }

  private void submitOrUpload()
  {
    // Without pictures the submission is complete after the text alone.
    if (bitmaps != null && bitmaps.size() > 0)
    {
      uploadImages();
    }
    else
    {
      ToastUtil.showToast(getActivity(), getString(R.string.liuyancheng_m75));
      exitPage();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fgm_m_fadeback_add, null);
    ButterKnife.bind(this,view);
    // photoFile receives the camera shot and the gallery crop; thumbFile receives the camera crop.
    photoFile = FileHelper.createFile(PHOTO_DIR + "/" + PHOTO_FILE_NAME);
    thumbFile = FileHelper.createFile(PHOTO_DIR + "/" + THUMB_FILE_NAME);
    initViews();
    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd(PAGE_NAME);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart(PAGE_NAME);
  }
}
