/*
 * Lets the user pick a Bluetooth printer, choose one of two paper widths and open print template
 * settings. onCreate reads the source type and sets up the title bar. initBluetooth then builds a
 * new BluetoothPrinter bound to this screen's handler, registers a receiver and starts discovery.
 * Found devices fill the list, and tapping one calls connectDevice. Connection results come back
 * as handler messages, which update the static connectedDevice and isConnected and redraw the
 * device label through updateDefaultDevice. The paper width is saved per login name in LocalStore
 * and restored on each create.
 */
package rs.dhb.manager.me.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.printer.bluetooth.service.BluetoothPrinter;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.other.FullyLinearLayoutManager;
import com.rs.dhb.view.ActionPopup;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rs.dhb.manager.order.model.PrintComefromType;

public class PrintSettingActivity extends DHBActivity implements View.OnClickListener {
    private static final String TAG = "PrintSettingActivity";
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Found devices, deduplicated and with bonded ones placed first. The adapter is built on this
     * same list object, so the receiver's adds show up after notifyDataSetChanged.
     */
    private ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Stays null until the first device is found; the receiver uses that null to decide between
     * building the list and refreshing it.
     */
    private DeviceAdapter deviceAdapter;
    /**
     * The handler given to BluetoothPrinter switches on these three msg.what values.
     */
    public static final int MSG_CONNECT_SUCCESS = 1;
    public static final int MSG_CONNECT_FAILED = 2;
    public static final int MSG_DISCONNECTED = 3;

    @BindView(R.id.rv_print_devices)
    RecyclerView mRvPrintDevices;
    @BindView(R.id.tv_50mm)
    TextView mTv50mm;
    @BindView(R.id.tv_80mm)
    TextView mTv80mm;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.tv_right)
    TextView mTvRtName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_default_devices)
    TextView mTvDefaultDevices;

    private static BluetoothDevice connectedDevice;
    /**
     * Replaced with a new instance on every onCreate, so it always reports to the handler of the
     * latest screen.
     */
    public static BluetoothPrinter printer;
    /**
     * Set by the handler below on BluetoothPrinter messages and cleared in initBluetooth when an
     * earlier printer is closed, never by updateDefaultDevice,
     * whose parameter of the same name only drives the label.
     */
    public static boolean isConnected;

    /**
     * Never null after onCreate, which defaults it to the order detail type when the intent
     * carries no come_from extra.
     */
    private PrintComefromType comeFrom;


    /**
     * Runs after initBluetooth, but the list is still empty here because broadcasts reach the
     * receiver on the main thread only after onCreate returns. The list therefore starts hidden
     * and is shown by setupDeviceList on the first ACTION_FOUND.
     */
    private void initViews() {
        mTv50mm.setOnClickListener(this);
        mTv80mm.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mTvRtName.setOnClickListener(this);
        mTvDefaultDevices.setOnClickListener(this);

        mRvPrintDevices.setLayoutManager(new FullyLinearLayoutManager(this));
        if (devices == null || devices.size() == 0) {
            mRvPrintDevices.setVisibility(View.GONE);
        } else {
            setupDeviceList();
        }
        updateDefaultDevice(false);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only when connectDevice has set a device does success mark the state connected,
                // save its address under default_bluetooth_device and show the connected label;
                // the loading dialog is closed either way.
                case MSG_CONNECT_SUCCESS: {
                    if (connectedDevice != null) {
                        isConnected = true;
                        ToastUtil.showToast(PrintSettingActivity.this, getString(R.string.lianjiechenggong_arn));
                        LocalStore.put(PrintSettingActivity.this, "default_bluetooth_device", connectedDevice.getAddress());
                        updateDefaultDevice(true);
                    }
                    LoadingDialog.dismiss();
                    break;
                }

                // Failure and disconnect both clear the static device, so a later onCreate will
                // not restore the connected label.
                case MSG_CONNECT_FAILED: {
                    isConnected = false;
                    connectedDevice = null;
                    updateDefaultDevice(false);
                    ToastUtil.showToast(PrintSettingActivity.this, getString(R.string.lianjieshi_ahe));
                    LoadingDialog.dismiss();
                    break;
                }

                case MSG_DISCONNECTED: {
                    isConnected = false;
                    connectedDevice = null;
                    updateDefaultDevice(false);
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(PrintSettingActivity.this, getString(R.string.yiduankai_q55));
                    break;
                }
            }
        }
    };


    /**
     * The parameter alone picks the text. When it is true, the label shows the device name, or the
     * address if the name is null, followed by the connected suffix.
     */
    private void updateDefaultDevice(boolean isConnected) {
        Drawable down = getResources().getDrawable(R.drawable.device_checked);
        Drawable close = getResources().getDrawable(R.drawable.uncheck);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight());
        String deviceName = null;
        if (connectedDevice != null)
            deviceName = connectedDevice.getName() == null ? connectedDevice.getAddress() : connectedDevice.getName();
        if (!isConnected) {
            mTvDefaultDevices.setText(getString(R.string.weilianjie_an4));
            mTvDefaultDevices.setCompoundDrawables(close, null, null, null);
        } else {
            mTvDefaultDevices.setText(deviceName + getString(R.string.yilian_tgf));
            mTvDefaultDevices.setCompoundDrawables(down, null, null, null);
        }

    }

    /**
     * Each tap asks to turn Bluetooth on if it is off, then passes the tapped row's address to
     * connectDevice.
     */
    private void setupDeviceList() {
        deviceAdapter = new DeviceAdapter(R.layout.item_wifi_list, devices);
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!bluetoothAdapter.isEnabled())
                    requestEnableBluetooth();
                String address = devices.get(position).getAddress();
                connectDevice(address);
            }
        });
        mRvPrintDevices.setAdapter(deviceAdapter);
        mRvPrintDevices.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the adapter is off. Otherwise it shows the loading dialog, which stays up
     * until one of the handler cases dismisses it.
     */
    private void connectDevice(String address) {
        if (bluetoothAdapter.isEnabled()) {
            LoadingDialog.show(this, "");
            if (BluetoothAdapter.checkBluetoothAddress(address)) {
                connectedDevice = bluetoothAdapter.getRemoteDevice(address);
                // This member is static, so the chosen device outlives this screen; onCreate reads
                // it to decide which state the label shows.
                printer.connect(connectedDevice);
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A found device whose address matches the static connectedDevice is connected again.
            // This lets a device chosen on an earlier visit reconnect when discovery sees it.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (connectedDevice != null && device.getAddress().equals(connectedDevice.getAddress())) {
                    connectDevice(device.getAddress());
                }
                // Containment goes through BluetoothDevice.equals, which compares addresses, so
                // the same device found twice is listed once. Bonded devices are inserted at index
                // 0, so the most recently found bonded device heads the list.
                if (!devices.contains(device)) {
                    // paired devices are listed first
                    Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
                    if (bonded != null && bonded.contains(device)) {
                        devices.add(0, device);
                    } else {
                        devices.add(device);
                    }
                    if (deviceAdapter == null) {
                        setupDeviceList();
                    } else {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            // requestEnableBluetooth does not wait for a result, so this broadcast is how the
            // screen learns Bluetooth came on and restarts discovery.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        bluetoothAdapter.startDiscovery();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    // Turning off clears the label and the static device but leaves isConnected
                    // unchanged.
                    case BluetoothAdapter.STATE_OFF:
                        updateDefaultDevice(false);
                        connectedDevice = null;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        updateDefaultDevice(false);
                        connectedDevice = null;
                        break;
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBluetooth() {
        // The handler passed in is how connection results reach this screen. A printer left by an
        // earlier visit reports to that visit's handler, so it is closed and its state cleared.
        if (printer != null) {
            printer.disconnect();
            isConnected = false;
            connectedDevice = null;
        }
        // The printer is created before the adapter check, so it exists even on a phone without
        // Bluetooth.
        printer = new BluetoothPrinter(this, handler);
        BluetoothManager mg = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // On a phone without Bluetooth this returns before registering the receiver, and onDestroy
        // relies on the adapter being null in that case.
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(this, getString(R.string.shoujibu_nnl));
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            requestEnableBluetooth();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver acts only on ACTION_FOUND and ACTION_STATE_CHANGED; the other registered
        // actions pass through it without effect.
        registerReceiver(receiver, filter);
        // Results arrive as ACTION_FOUND broadcasts handled by the receiver above.
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Opens the system prompt with startActivity, not for a result, so the answer reaches this
     * screen only as an ACTION_STATE_CHANGED broadcast.
     */
    private void requestEnableBluetooth() {
        Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enable.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        startActivity(enable);
    }

    /**
     * Binds each found device to a row of item_wifi_list.
     */
    private class DeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

        private DeviceAdapter(int layoutResId, List<BluetoothDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BluetoothDevice item) {
            // Devices without a name are shown by address.
            helper.setText(R.id.tv_name, item.getName() != null ? item.getName() : item.getAddress());
            // The last row shows the bottom line; every other row shows the middle line.
            if (helper.getLayoutPosition() == mData.size() - 1) {
                helper.setVisible(R.id.line, false);
                helper.setVisible(R.id.line_bottom, true);
            } else {
                helper.setVisible(R.id.line, true);
                helper.setVisible(R.id.line_bottom, false);
            }
        }
    }

    /**
     * Any size other than 80 checks the first option. A 0 is turned into 80 before the check. For
     * example, a stored 0 checks the 80 option and writes 80 back. The key is print_size followed
     * by the stored login_name, so each login keeps its own width.
     */
    private void setPrintSize(int size) {
        Drawable down = getResources().getDrawable(R.drawable.check);
        Drawable close = getResources().getDrawable(R.drawable.uncheck);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight());
        if (size == 0) size = 80;
        if (size == 80) {
            mTv50mm.setCompoundDrawables(close, null, null, null);
            mTv80mm.setCompoundDrawables(down, null, null, null);
        } else {
            mTv50mm.setCompoundDrawables(down, null, null, null);
            mTv80mm.setCompoundDrawables(close, null, null, null);
        }
        LocalStore.putInt(this, "print_size" + LocalStore.getString(this, "login_name"), size);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_50mm:
                // The first option stores 58.
                setPrintSize(58);
                break;
            case R.id.tv_80mm:
                setPrintSize(80);
                break;
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_right:
                // When opened from an order or return detail screen, the type is already known, so
                // the template screen opens directly without the popup.
                if (isFromOrderDetail()){
                    openPrintContent(this, comeFrom);
                    return;
                }
                List<ActionPopup.MenuItem> items = new ArrayList<>();
                items.add(new ActionPopup.MenuItem(ActionPopup.ITEM_NORMAL, getString(R.string.sales_order)));
                items.add(new ActionPopup.MenuItem(ActionPopup.ITEM_NORMAL, getString(R.string.sales_returns)));
                new ActionPopup(this, items, new ResultCallback() {
                    @Override
                    public void callBack(int pos, Object data) {
                        // Popup positions follow the insertion order above: 0 is sales order and 1
                        // is sales return.
                        if (pos ==0){
                            openPrintContent(PrintSettingActivity.this, PrintComefromType.Come_From_MOrder_Detail);
                        }else if (pos == 1){
                            openPrintContent(PrintSettingActivity.this, PrintComefromType.Come_From_MReturn_Order_Detail);
                        }
                    }
                }).showAt(mTvRtName);
                break;

            case R.id.tv_default_devices:
                // The label text shows whether a device is connected, so tapping the not-connected
                // label opens no dialog.
                if (getString(R.string.weilianjie_an4).equals(mTvDefaultDevices.getText()))
                    return;
                DHBConfirmDialog confirm = new DHBConfirmDialog(this,
                        R.style.MyDialog,
                        getString(R.string.duankaida_wim),
                        getString(R.string.quxiao_yiv), getString(R.string.queding_mqj), new DHBConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The label is reset right away rather than waiting for a disconnect
                        // message.
                        if (printer != null) {
                            printer.disconnect();
                            updateDefaultDevice(false);
                        }
                        dialog.dismiss();
                    }
                });
                confirm.show();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        ButterKnife.bind(this);
        // A missing come_from extra counts as order detail, so isFromOrderDetail is true by
        // default.
        comeFrom = getIntent().getSerializableExtra("come_from") == null ? PrintComefromType.Come_From_MOrder_Detail : (PrintComefromType) getIntent().getSerializableExtra("come_from");
        // Needs the bound views and comeFrom, which is why it runs after bind and after comeFrom
        // is read.
        onExtraInit();
        initBluetooth();
        initViews();
        // Restores the connected label when the static field still holds a device; initViews has
        // just shown it as not connected.
        if (connectedDevice != null) {
            updateDefaultDevice(true);
        }
        // Reapplies the saved width, or 80 when the stored value is 0, so that one of the two
        // options is always checked.
        setPrintSize(LocalStore.getInt(this, "print_size" + LocalStore.getString(this, "login_name")));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is only registered when the device has a Bluetooth adapter
        if (bluetoothAdapter != null)
            unregisterReceiver(receiver);
        // Stops the discovery started in initBluetooth and on STATE_ON.
        if (bluetoothAdapter != null)
            bluetoothAdapter.cancelDiscovery();
        if (handler != null) {
            // Drops queued printer messages so that no handler case touches this screen's views
            // after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page and session tracking are paired with the matching calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Hides the icon button and shows the text button instead. That text opens the template
     * settings, labelled according to the source type.
     */
    @Override
    public void onExtraInit() {
        mTvTitle.setText(getString(R.string.dayinshezhi_m43));
        mIbtnRight.setVisibility(View.GONE);
        mTvRtName.setVisibility(View.VISIBLE);
        if (isFromOrderDetail()){
            mTvRtName.setText(getString(R.string.shezhida_s3h));
        }else {
            mTvRtName.setText(R.string.template_settings);
        }
    }

    /**
     * Forwards company_id and orders_id from this screen's own intent unchanged, along with the
     * chosen type.
     */
    private void openPrintContent(PrintSettingActivity context, PrintComefromType comeFrom){
        Intent intent = new Intent(context, MPrintContentSettingActivity.class);
        intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
        intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
        intent.putExtra("come_from", comeFrom);
        AppUtils.startActivitySlideRight(intent, context);
    }

    /**
     * True only for the order detail and return order detail types.
     */
    private boolean isFromOrderDetail(){
        return comeFrom !=null && (comeFrom == PrintComefromType.Come_From_MOrder_Detail || comeFrom == PrintComefromType.Come_From_MReturn_Order_Detail);
    }
}
