package com.printer.bluetooth.service;

/*
 * Stand-in for the Bluetooth printer SDK (a device; no registry serves it). It reports the devices
 * that the app's Bluetooth adapter lists as paired (as found devices, once the screen listens) and
 * a connection state: a paired device connects, any other fails; messages 1/2/3 go to the handler
 * (connected, failed, disconnected). Nothing is printed.
 */

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BluetoothPrinter {

    private final Handler handler;
    private BluetoothDevice device;

    public BluetoothPrinter(final Context context, Handler handler) {
        this.handler = handler;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // The broadcasts are posted, so only receivers registered before the main thread next
            // runs get the devices, and no discovery-finished broadcast follows them.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (BluetoothDevice paired : adapter.getBondedDevices()) {
                        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                                .putExtra(BluetoothDevice.EXTRA_DEVICE, paired));
                    }
                }
            });
        }
    }

    public void connect(BluetoothDevice target) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean paired = adapter != null && adapter.getBondedDevices().contains(target);
        device = paired ? target : null;
        handler.sendEmptyMessage(paired ? 1 : 2);
    }

    public void disconnect() {
        if (device != null) {
            device = null;
            handler.sendEmptyMessage(3);
        }
    }

    public boolean isConnected() {
        return device != null;
    }
}
