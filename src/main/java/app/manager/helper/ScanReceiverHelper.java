/*
 * Reads barcode text from scan broadcasts and registers a receiver for them. registerScanReceiver
 * and extractScanResult list the same six actions, so a new scanner action has to be added to
 * both.
 */
package app.manager.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvidex.dhbplugin.text.StringUtils;

public class ScanReceiverHelper {

    /**
     * 获取扫码内容
     */
    public static String extractScanResult(Intent intent) {
        String result = null;
        // getAction() must not be null. Any other action gives null.
        if (intent.getAction().equals("com.android.receive_scan_action") ||
                intent.getAction().equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED") ||
                intent.getAction().equals("com.symbol.datawedge.DWDEMO") ||
                intent.getAction().equals("android.intent.action.SCANRESULT") ||
                intent.getAction().equals("android.intent.ACTION_DECODE_DATA") ||
                intent.getAction().equals("com.android.decodewedge.decode_action")) {
            // Extras are tried in order and the first non-empty value wins. "data" is read even
            // without extras, the later keys only when extras exist. The result is trimmed, so
            // whitespace-only input ends up empty rather than null.
            result = intent.getStringExtra("data");
            if (StringUtils.isEmpty(result) && intent.getExtras() != null) {
                result = intent.getStringExtra("com.android.decode.intentwedge.barcode_string");
            }
            if (StringUtils.isEmpty(result) && intent.getExtras() != null) {
                result = intent.getExtras().getString("com.motorolasolutions.emdk.datawedge.data_string");
            }
            if (StringUtils.isEmpty(result) && intent.getExtras() != null) {
                result = intent.getStringExtra("value");
            }
            if (StringUtils.isEmpty(result) && intent.getExtras() != null) {
                result = intent.getStringExtra("barcode_string");
            }
            if (result != null) {
                result = result.trim();
            }
        }
        return result;
    }

    public static void registerScanReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.receive_scan_action");
        filter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        filter.addAction("com.symbol.datawedge.DWDEMO");
        filter.addAction("android.intent.action.SCANRESULT");
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        filter.addAction("com.android.decodewedge.decode_action");

        // The caller owns the receiver and must unregister it with the same Context.
        context.registerReceiver(receiver, filter);

        // After registering, one further broadcast is sent with a pda_sn extra; nothing here waits
        // for or reads a reply.
        Intent sunmi = new Intent("com.android.service_settings");
        sunmi.putExtra("pda_sn", "string");
        context.sendBroadcast(sunmi);
    }
}
