/*
 * Provides a quantity field with minus and plus buttons, inflated from mpet_main, plus a
 * check-mark image that callers can show or hide. On creation it reads a quantity precision from
 * the app or manager configuration. It then limits input to whole numbers of up to seven
 * characters or to the decimal filter for that precision. Each button press parses the current
 * text, with non-numeric text counted as 0, steps the value, strips a trailing ".0" and writes it
 * back with the cursor at the end.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

public class MinusPlusEditView extends LinearLayout {

	TextView minusButton, plusButton;// 加减按钮
	EditText numberInput;// 编辑输入框
	private class StepClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			double inputNum=0;
			boolean isNum = StringUtils.isNumber(numberInput.getText().toString());
			if (isNum){
				inputNum = Double.parseDouble(numberInput.getText().toString());
			}


			if (v == minusButton) {
				// Values above 1 drop by one; anything at or below 1, including fractions such as
				// 0.5, becomes 0, so minus never produces a negative value.
				if(inputNum > 1){
					inputNum = NumberUtils.subtract2(inputNum, 1);
				}else if(inputNum <=1){
					inputNum = 0;
				}

				String data = String.valueOf(inputNum);
				// String.valueOf of a double has at least three characters, such as "0.0", so
				// taking the last two is in range; 3.0 becomes "3" while 2.5 stays "2.5".
				if (data.substring(data.length()-2, data.length()).equals(".0")){
					data = data.replace(".0", "");
				}
				numberInput.setText(data);
				// A length filter can shorten the text that was set, and selecting past its end
				// would throw, so the cursor moves only when all of data was accepted.
				if (numberInput.getText().length() == data.length()){
					numberInput.setSelection(data.length());
				}
				
			} else if (v == plusButton) {
				// With a minimum order of 5 and a field at 0 (or empty), plus jumps to 5; from 5
				// it then adds 1 to give 6.
				if(minOrder != 0  && inputNum == 0){
					inputNum = NumberUtils.add2(inputNum,minOrder);
				}else{
					inputNum = NumberUtils.add2(inputNum, 1);
				}

				String data = String.valueOf(inputNum);
				if (data.substring(data.length()-2, data.length()).equals(".0")){
					data = data.replace(".0", "");
				}
				numberInput.setText(data);
				if (numberInput.getText().length() == data.length()){
					numberInput.setSelection(data.length());
				}
			}

		}
	}

	ImageView checkMark;

	public MinusPlusEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	public MinusPlusEditView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public MinusPlusEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MinusPlusEditView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context cxt) {

		int type = 0;
		LayoutInflater inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mpet_main, this);
		minusButton = (TextView) findViewById(R.id.mpet_m);
		plusButton = (TextView) findViewById(R.id.mpet_p);
		numberInput = (EditText) findViewById(R.id.mpet_e);
		checkMark = (ImageView) findViewById(R.id.iv_down_gou);


//		type 0 整数  其他 小数

		if(com.rs.dhb.base.app.DhbApplication.appConfig!=null &&
				com.rs.dhb.base.app.DhbApplication.appConfig.getGoods_set()!=null &&
				!StringUtils.isEmpty(com.rs.dhb.base.app.DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())){
			type = Integer.parseInt(com.rs.dhb.base.app.DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
		}

		// Manager system settings, when present, override the precision read from the app
		// configuration just above.
		if (rs.dhb.manager.home.activity.MHomeActivity.managerSystemInfo!=null && rs.dhb.manager.home.activity.MHomeActivity.managerSystemInfo.getGoods_set()!=null && !StringUtils.isEmpty(rs.dhb.manager.home.activity.MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy())){
			type = Integer.parseInt(rs.dhb.manager.home.activity.MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
		}



		// Precision 0 means whole numbers; any other value keeps the default input type and relies
		// on DecimalInputFilter built with that precision.
		if(type == 0 ){
			numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
//			7 7位
			numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		}else{
			numberInput.setFilters(new InputFilter[]{new DecimalInputFilter(type)});
		}



		// Setup watchers for the Buttons
		minusButton.setOnClickListener(new StepClickListener());
		plusButton.setOnClickListener(new StepClickListener());
		
		
		
	}

	public EditText getEditText(){
		if (numberInput==null){
			return null;
		}else{
			return numberInput;
		}
	}

	public String getNum(){
		// Returns null rather than an empty string when nothing is entered.
		if (numberInput.getText()==null || numberInput.getText().toString().equals("")){
			return null;
		}else{
			return numberInput.getText().toString();
		}
	}

	public void setGouVisible(boolean show) {
		if (show){
			checkMark.setVisibility(VISIBLE);
		}else{
			checkMark.setVisibility(GONE);
		}
	}
	
	private double minOrder = 0;

	public void setMinOrder(double min){
		minOrder = min;
	}

	public void setNum(String num){
		if (!StringUtils.isEmpty(num)){
			// The length check keeps the two-character suffix test in range for short strings such
			// as "5".
			if (num.length()>2){
				if (num.substring(num.length()-2, num.length()).equals(".0")){
					num = num.replace(".0", "");
				}
			}
		}
		numberInput.setText(num);
		// A null num clears the field, and the num.length() call then throws inside this try and
		// is only printed.
		try {
			if (numberInput.getText().length() == num.length()){
				numberInput.setSelection(num.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
