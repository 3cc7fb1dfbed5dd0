/*
 * A stepper widget showing a quantity between a minus and a plus button, for one bound
 * SimpleEditItem. bindItem stores the item under a key built from the view's tags, and each click
 * looks it up again by that key. Plus and minus apply minimum-order, double-sell, stock and
 * purchase-limit rules, write the result through setNum, then notify the value and detail
 * listeners. A tap on the number either opens an edit dialog or hands off to a callback, depending
 * on the mode set by setFlag. Clicks do nothing until a LoadCallback is set and an item is bound.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.CenterClickListener;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.MEditTextDialog;

public class SingleInputView extends LinearLayout {

	public static final int MODE_DEFAULT = 1;
	public static final int MODE_EDIT_DIALOG = 2;
	public static final int MODE_EDIT_DIALOG_NO_STOCK = 4;
	public static final int MODE_CALLBACK = 3;
	public static final double MAX_NUMBER = 99999999;

	public TextView numberText;
	ImageButton minusButton;
	ImageButton addButton;

	LinearLayout rootLayout;

	/**
	 * Notified on every plus or minus step. After a dialog OK, only one of this and detailListener
	 * is notified, and this one wins.
	 */
	ValueChangedListener stringListener;
	DetailChangedListener detailListener;
	JumpCallback jumpCallback;
	private LoadCallback loadCallback;
	private Drawable dialogBackground;
	private Drawable addDrawable;
	private String dialogTitle;
	private boolean hasAdded = false;
	private Dialog dialog;

	public SingleInputView(Context context) {
		this(context, null);
	}

	/**
	 * Set by setFlag and read only when the number is tapped. Any value other than 2, 3 or 4
	 * behaves like MODE_DEFAULT.
	 */
	private int mode = MODE_DEFAULT;
	/**
	 * bindItem clears the map before each put, so it holds at most one item.
	 */
	private Map<String, SimpleEditItem> itemMap = new HashMap<String, SimpleEditItem>();
	private List<Integer> tagKeys = new ArrayList<Integer>();
	private boolean visibleFlag = true;
	private CenterClickListener centerClickListener;
	private int backgroundColor;

	/**
	 * A plain tag takes precedence. Otherwise the keyed tags are joined with commas in the order
	 * their keys were first registered, e.g. keys k1 and k2 tagged "7" and "red" give "7,red".
	 * Returns null when neither kind of tag exists.
	 */
	private String getMapKey() {
		String key = null;
		if (getTag() != null) {
			key = getTag().toString();
		} else if (tagKeys.size() != 0) {
			StringBuffer bb = new StringBuffer();
			for (Integer i : tagKeys) {
				bb.append(getTag(i).toString());
				bb.append(',');
			}
			// Drops the trailing comma left by the loop.
			bb.deleteCharAt(bb.length() - 1);
			key = bb.toString();
		}
		return key;
	}

	class ClickHandler implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Without a key, no bound item can be found.
			if (getMapKey() == null) {
				return;
			}
			if (loadCallback == null) {
				return;
			}

			// Runs before the item lookup, so the caller can prepare state on each click, even one
			// that is later ignored.
			loadCallback.onPrepare();
			// The item can be null if nothing was bound under the current key, for example when
			// tags changed after bindItem. The click is then ignored.
			final SimpleEditItem item = itemMap.get(getMapKey());
			if (item == null) {
				return;
			}
			String value = "";
			double order;
			// Text that is empty or not a number counts as 0, because setNum shows 0 as empty
			// text.
			if (StringUtils.isNumber(numberText.getText().toString())) {
				value = numberText.getText().toString();
				order = Double.parseDouble(value);
			} else {
				order = 0;
			}
			double minOrder = item.minOrder;
			// A minimum of 0 means "no minimum", so steps and the minimum check treat it as 1.
			if (minOrder == 0) {
				minOrder = 1;
			}
			double maxStock = item.maxStock;

			switch (v.getId()) {
				case R.id.add:// 加号

					// With isAdd false this tests order + 1, converted to base units, against the limit. It
					// stops the tap that would reach or pass the limit, and it also greys out the
					// plus icon.
					if (exceedsLimit(item, order, false)) {
						// The count is clamped to the limit only when both units are base units.
						// In other units the value is left as it is and only the icon changes.
						if ("base_units".equals(item.orderUnit) && "base_units".equals(item.chosenUnit)) {
							order = item.limitNumber;
						}
						setAddDisabledIcon();
						hasAdded = true;
					} else {
						// The first tap below the minimum jumps straight to it, e.g. minOrder 5
						// and order 0 give 5. With the global min-order-all setting "T" on a
						// multiple item, the tap adds 1 instead. This applies only when the
						// minimum fits in stock and the chosen unit is the order unit.
						if (minOrder <= maxStock && order < minOrder && item.orderUnit.equals(item.chosenUnit)) { // 起订数
							if (DhbApplication.appConfig != null && DhbApplication.appConfig.getOrder_set() != null && "T".equals(DhbApplication.appConfig.getOrder_set().getMin_order_all()) && item.isMultiple)
								order += 1;
							else order = minOrder;
						} else if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit) && MOrderValetActivity.doubleSellEnabled) {
							// Double-sell items step by minOrder, where a minimum order of 0
							// counts as 1.
							order = NumberUtils.add2(order, minOrder);
						} else {
							// A normal step of 1 is taken when it stays within maxStock. Otherwise
							// the count stays put unless the shown text is not a number.
							if ((order + 1) <= maxStock) {
								order = NumberUtils.add2(order, 1);
							} else {
								if (StringUtils.isNumber(getNum())) {

								} else {
									order = NumberUtils.add2(order, 1);
								}
							}
						}
					}
					// String.valueOf(double) always has a fraction, e.g. 3.0 gives "3.0", which is
					// trimmed to "3" before display.
					String valueS = String.valueOf(order);
					String s = valueS.substring(valueS.length() - 2, valueS.length());
					if (s.equals(".0")) {
						valueS = valueS.replace(".0", "");
					}
					setNum(valueS);

					if (stringListener != null) {
						stringListener.onNumberChanged(numberText.getText().toString());
					}

					// The price sent matches the chosen unit. Any other unit sends a null price.
					if (detailListener != null) {
						String dPrice = null;
						if ("base_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.dfPrice);
						} else if ("middle_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.middlePrice);
						} else if ("container_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.bigPrice);
						}
						detailListener.onDetailChanged(numberText.getText().toString(), item.zsNumber, item.zsUnit, dPrice, detailListener.payload);
					}
					break;
				case R.id.minus:// 减号
					// With order + 1 at the limit, this step goes down, so the plus button is
					// re-enabled.
					if (exceedsLimit(item, order, false)) {
						hasAdded = false;
						resetAddIcon();
					}

					// At or below the minimum in the order unit, one tap clears the count, e.g.
					// minOrder 5 and order 5 give 0.
					if (order <= minOrder && item.orderUnit.equals(item.chosenUnit)) {
						order = 0;
					} else {
						if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)) {
							order = NumberUtils.subtract2(order, minOrder);
						} else {
							// Counts of 1 or less, fractions included, drop to 0 rather than going
							// negative.
							if (order > 1) {
								order = NumberUtils.subtract2(order, 1);
							} else if (order <= 1) {// 1以下都为0
								order = 0;
							}
						}
					}

					String valueL = String.valueOf(order);
					String l = valueL.substring(valueL.length() - 2, valueL.length());
					if (l.equals(".0")) {
						valueL = valueL.replace(".0", "");
					}
					setNum(valueL);
					if (stringListener != null) {
						stringListener.onNumberChanged(numberText.getText().toString());
					}

					if (detailListener != null) {
						String dPrice = null;
						if ("base_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.dfPrice);
						} else if ("middle_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.middlePrice);
						} else if ("container_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.bigPrice);
						}
						detailListener.onDetailChanged(numberText.getText().toString(), item.zsNumber, item.zsUnit, dPrice, detailListener.payload);
					}
					break;
				case R.id.mpet_e: // 中间数字
					Dialog dialog = null;
					Object obj = null;
					// obj stays null when a CenterClickListener handles the tap or in
					// MODE_CALLBACK, and then no dialog is shown.
					switch (mode) {
						case MODE_DEFAULT:
						default:
							if (centerClickListener != null) {
								centerClickListener.onCenterClick();
							} else {
								obj = dialog = new EditTextDialog(getContext(), R.style.InputDialog, item, dialogBackground, new ClickHandler.DialogOkListener(ClickHandler.this, item));
								if (dialogTitle != null) {
									((EditTextDialog) dialog).setTitle(dialogTitle);
								}
							}
							break;

						case MODE_EDIT_DIALOG:
							// The payload is captured from detailListener when the dialog is
							// created. Without a detailListener it is null, and the edited value
							// is then ignored.
							obj = dialog = new MEditTextDialog(getContext(), R.style.InputDialog, item, new MEditTextDialog.EditValueCallback(detailListener != null ? detailListener.payload : null) {

								@Override
								public void onValueEdited(String num, String itemId, String sku, String thirdPrice, Object payload) {
									if (payload == null) {
										return;
									}
									setNum(num);
									if (detailListener != null) {
										detailListener.onDetailChanged(numberText.getText().toString(), itemId, sku, thirdPrice, payload);
									}

								}

							});
							if (dialogTitle != null) {
								((MEditTextDialog) dialog).setTitle(dialogTitle);
							}
							break;
						// Same as MODE_EDIT_DIALOG, but the dialog skips its stock check.
						case MODE_EDIT_DIALOG_NO_STOCK:
							obj = dialog = new MEditTextDialog(getContext(), R.style.InputDialog, item, new MEditTextDialog.EditValueCallback(detailListener != null ? detailListener.payload : null) {
								@Override
								public void onValueEdited(String num, String itemId, String sku, String thirdPrice, Object payload) {
									if (payload == null) {
										return;
									}
									setNum(num);
									if (detailListener != null) {
										detailListener.onDetailChanged(numberText.getText().toString(), itemId, sku, thirdPrice, payload);
									}
								}
							});
							((MEditTextDialog) dialog).setCheckStock(false);
							if (dialogTitle != null) {
								((MEditTextDialog) dialog).setTitle(dialogTitle);
							}
							break;
						case MODE_CALLBACK:
							if (jumpCallback != null) {
								jumpCallback.callback();
							}
							break;
					}

					if (obj != null) {
						dialog.show();
					}
					// Kept so setDialogStock can reach the dialog later. A tap that opens no
					// dialog sets it to null.
					SingleInputView.this.dialog = dialog;
					break;
			}

		}

		/**
		 * Receives the whole-number result from EditTextDialog and applies it to this view.
		 */
		class DialogOkListener implements DialogCallback {

			private ClickHandler clickHandler;
			private SimpleEditItem item;

			public DialogOkListener(ClickHandler clickHandler, SimpleEditItem item) {
				super();
				this.clickHandler = clickHandler;
				this.item = item;
			}

			@Override
			public void ok(int number) {
				setNum(String.valueOf(number));
				// Listeners are called from a posted Runnable, so they run on a later UI loop
				// pass, after the text has been set.
				post(new ClickRunnable());
			}

			/**
			 * Only one listener is notified here, unlike the plus and minus paths, which notify
			 * both.
			 */
			class ClickRunnable implements Runnable {

				@Override
				public void run() {
					if (stringListener != null) {
						stringListener.onNumberChanged(numberText.getText().toString());
					} else if (detailListener != null) {
						String dPrice = null;
						if ("base_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.dfPrice);
						} else if ("middle_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.middlePrice);
						} else if ("container_units".equals(item.chosenUnit)) {
							dPrice = String.valueOf(item.bigPrice);
						}
						detailListener.onDetailChanged(numberText.getText().toString(), item.zsNumber, item.zsUnit, dPrice, detailListener.payload);
					}
				}
			}
		}

	}

	public SingleInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * backgroundColor must be read before initView, which applies it to rootLayout. initView must
	 * run first among the init calls, because the others use the views it finds.
	 */
	public SingleInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputView, defStyle, 0);

		backgroundColor = styledAttributes.getColor(0, Color.WHITE);
		// Index 1 of the InputView attributes is read as an integer, and only the value 1 counts
		// as visible (the default).
		visibleFlag = styledAttributes.getInteger(1, 1) == 1;
		styledAttributes.recycle();

		initView(context);
		initBackground(context, attrs);
		initIcons(context, attrs);
		initDialogBackground(context, attrs);
	}

	/**
	 * This constructor does not read the InputView or DialogBackground attributes. backgroundColor
	 * keeps its default of 0 and dialogBackground stays null.
	 */
	@SuppressLint("NewApi")
	public SingleInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
		initBackground(context, attrs);
		initIcons(context, attrs);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.input_view_layout2, this);
		minusButton = (ImageButton) findViewById(R.id.minus);
		addButton = (ImageButton) findViewById(R.id.add);
		numberText = (TextView) findViewById(R.id.mpet_e);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		rootLayout.setBackgroundColor(backgroundColor);
		// One handler serves all three views and tells them apart by view id.
		ClickHandler clicker = new ClickHandler();
		minusButton.setOnClickListener(clicker);
		addButton.setOnClickListener(clicker);
		numberText.setOnClickListener(clicker);
	}

	/**
	 * The minus icon comes from the layout attribute. The plus icon comes from the current skin
	 * and is kept in addDrawable so resetAddIcon can restore it after the disabled icon was shown.
	 */
	private void initIcons(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonBackground);
		Drawable img = typedArray.getDrawable(0);
		if (img != null) minusButton.setImageDrawable(img);
		img = SkinManager.getInstance().getSkinDrawable(context, R.drawable.bg_add_new);
		addDrawable = img;
		if (img != null) addButton.setImageDrawable(img);
	}

	private void initDialogBackground(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DialogBackground);
		dialogBackground = typedArray.getDrawable(0);
	}

	/**
	 * Without a BackgroundColor attribute, the number field falls back to bg_new_input.
	 */
	private void initBackground(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackgroundColor);
		Drawable bg = typedArray.getDrawable(0);
		if (bg == null) {
			bg = context.getResources().getDrawable(R.drawable.bg_new_input);
		}
		numberText.setBackgroundDrawable(bg);
	}

	private void setAddDisabledIcon() {
		addButton.setImageResource(R.drawable.addtocart_single_none);
	}

	/**
	 * Falls back to the default plus resource when the skin supplied no drawable.
	 */
	private void resetAddIcon() {
		if (addDrawable != null) {
			addButton.setImageDrawable(addDrawable);
		} else {
			addButton.setImageResource(R.drawable.bg_add_new);
		}
	}

	/**
	 * Needs a plain tag or at least one tag key, otherwise it does nothing. Tags not yet in
	 * tagKeys are added, so repeated calls with the same tags keep the same key.
	 */
	public void bindItem(SimpleEditItem item, int... tags) {
		if (getTag() == null) {
			if ((tags == null || tags.length == 0)) {
				return;
			}
		}
		if ((tags != null && tags.length != 0)) {
			for (int i : tags) {
				if (!tagKeys.contains(i)) {
					tagKeys.add(i);
				}
			}
		}
		// The key is computed after the new tags are registered. For example, tag id T set via
		// setTag to "12" with bindItem(item, T) stores the item under "12".
		itemMap.clear();
		itemMap.put(getMapKey(), item);
	}

	/**
	 * Affects only the last dialog opened by a tap, and only an MEditTextDialog.
	 */
	public void setDialogStock(double stock) {
		if (dialog != null && dialog instanceof MEditTextDialog) {
			((MEditTextDialog) dialog).setStock(stock);
		}
	}

	public void setDialogTitle(String title) { //更改提示文字
		dialogTitle = title;
	}

	/**
	 * The argument is used as a color value, not a resource id.
	 */
	public void setEditBackground(int res) {
		rootLayout.setBackgroundColor(res);
		postInvalidate();
	}

	public void setFlag(int flag) { //更改点击行为
		this.mode = flag;
	}

	/**
	 * The width is in pixels and replaces only the width of the number field's layout params.
	 */
	public void setInputSize(int width) { //更改宽度
		if (numberText != null) {
			LayoutParams layoutParams = (LayoutParams) numberText.getLayoutParams();
			layoutParams.width = width;
			numberText.setLayoutParams(layoutParams);
		}
	}

	public void setJumpCallBack(JumpCallback callback) { //跳转点击
		jumpCallback = callback;
	}

	public void setLoadCallback(LoadCallback loadCallback) { //加载
		this.loadCallback = loadCallback;
	}

	/**
	 * Trims a trailing ".0" first, e.g. "12.0" gives "12", and "0.0" becomes "0", which shows as
	 * empty text. Text that is not a number leaves the display unchanged.
	 */
	public void setNum(String num) { //设置加减的个数
		if (!StringUtils.isEmpty(num) && num.length() > 2) {
			String s = num.substring(num.length() - 2, num.length());
			if (s.equals(".0")) {
				num = num.replace(".0", "");
			}
		}
		if (StringUtils.isNumber(num)) {
			if (Double.valueOf(num) == 0) {
				numberText.setText("");
			} else {
				num = CommonUtil.roundBySystemNoZeroEnd(num);
				numberText.setText(num);
			}
		}
		notifyChanged();
	}

	private void notifyChanged() {

	}

	/**
	 * Maps the empty display back to "0", so callers such as updateAddIcon can always parse the
	 * result.
	 */
	public String getNum() { //得到当前的个数
		if (numberText.getText() == null || numberText.getText().toString().equals("")) {
			return "0";
		}
		return numberText.getText().toString();
	}

	public void setOnInputViewCenterClickListener(CenterClickListener listener) {
		centerClickListener = listener;
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		// Every keyed tag becomes part of the map key; setting the same key twice adds it once.
		if (!tagKeys.contains(key)) {
			tagKeys.add(key);
		}
	}

	public void setValueChanged(ValueChangedListener listener) { //数量改变的回调
		stringListener = listener;
	}

	/**
	 * Both listener kinds can be set at once, because they are stored in separate fields.
	 */
	public void setValueChanged(DetailChangedListener changedListener) { //数量规格价钱改变的回调
		detailListener = changedListener;
	}

	/***
	 * 判断是否达限购量
	 *
	 * @param order 当前订货量
	 */
	public boolean exceedsLimit(SimpleEditItem item, double order, boolean isAdd) { //当前的订货数量，是否为加法
		// Compares in base units. With isAdd false, one chosen unit is added before converting. A limit of
		// 0 or less means there is no limit.
		double curOrderNum = toBaseQuantity(item, order);
		// For example, with both units in base units and limit 10, order 9 becomes 10 and 10 >= 10
		// reports the limit reached, so the plus tap stops at 10.
		if (!isAdd) {
			curOrderNum = toBaseQuantity(item, order + 1);
		}
		double limitNum = item.limitNumber;//限量数
		// Only a count in base units is clamped to the limit, so a step in a larger unit may land on it.
		if (!isAdd && !("base_units".equals(item.orderUnit) && "base_units".equals(item.chosenUnit))) {
			// For example, with cvsNumber 6 and limit 12, order 1 gives 2 × 6 = 12, which is not
			// above 12, so the step to 2 is allowed. Order 2 gives 18 and is blocked.
			return curOrderNum > limitNum && limitNum > 0;
		}
		return curOrderNum >= limitNum && limitNum > 0;
	}

	/**
	 * 更新加号按钮
	 *
	 * @param item 选中商品
	 */
	public void updateAddIcon(SimpleEditItem item) {
		// Tests the current count itself, not count + 1, against the limit.
		if (exceedsLimit(item, Double.parseDouble(getNum()), true)) {
			setAddDisabledIcon();
		} else {
			resetAddIcon();
		}
	}

	/**
	 * 把现有的数量转化为基本单位
	 */
	private double toBaseQuantity(SimpleEditItem mItem, double order) {
		double curOrderNum;
		if ("base_units".equals(mItem.orderUnit)) { // 基本单位转换
			if ("base_units".equals(mItem.chosenUnit)) {
				curOrderNum = order;
			} else {
				curOrderNum = order * mItem.cvsNumber;

			}
		} else {
			curOrderNum = order * mItem.cvsNumber;

		}
		return curOrderNum;
	}

	/**
	 * Invoked instead of opening a dialog when the mode is MODE_CALLBACK.
	 */
	public static interface JumpCallback { //跳转点击的回调
		void callback();
	}

	/**
	 * Required: clicks are ignored until one is set, and onPrepare runs at the start of each
	 * handled click.
	 */
	public static interface LoadCallback {
		public void onPrepare();
	}

	/**
	 * payload is handed back unchanged as the last argument of onDetailChanged, and the edit
	 * dialogs drop edits when it is null.
	 */
	public static abstract class DetailChangedListener { //数量改变
		Object payload;

		public DetailChangedListener(Object payload) {
			super();
			this.payload = payload;
		}

		public abstract void onDetailChanged(String num, String itemId, String sku, String thirdPrice, Object couldBeAnyObject);
	}

	public static abstract interface ValueChangedListener {
		public void onNumberChanged(String num); //数量改变

	}
}
