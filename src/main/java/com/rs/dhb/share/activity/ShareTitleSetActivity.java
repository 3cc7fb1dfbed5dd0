/*
 * Edits a share title. The "title" extra pre-fills the field, and the confirm button returns the
 * edited text as the "title" extra with result code 100, refusing empty input with a toast. The
 * back button closes the screen without setting any result.
 */
package com.rs.dhb.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 进入店铺后 分享标题
 */
public class ShareTitleSetActivity extends DHBActivity {
	private static final String TAG = "ShareTitleSetActivity";
	@BindView(R.id.fd_msg_remak)
	EditText contentE;
	@BindView(R.id.fd_msg_ok)
	SkinTextView okBtn;
	@BindView(R.id.ibtn_back)
	ImageButton backbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_title);
		ButterKnife.bind(this);
		String title = getIntent().getStringExtra("title");
		contentE.setText(title);

		// The cursor goes after the last character, and only when there is text to place it after.
		if(!StringUtils.isEmpty(title))
			contentE.setSelection(title.length());
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareTitleSetActivity.this.finish();
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contentE.getText() != null && !StringUtils.isEmpty(contentE.getText().toString())) {
					Intent it = new Intent();
					it.putExtra("title", contentE.getText().toString());
					setResult(100, it);
					finish();
				} else {
					ToastUtil.showToast(ShareTitleSetActivity.this, getString(R.string.qingshuru_thn));
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing opened here is closed in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);

	}

}
