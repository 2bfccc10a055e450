/* Replacement for com.inuker.bluetooth.library.BluetoothClient (not served): the BLE link, whose radio here is the
 * stand-in HUD (standin.hud.Hud); the adapter state is Android's; every callback comes on the main thread. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.hud.Hud;

public class BluetoothClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int epoch = Hud.get().epoch();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private SearchResponse searching;
    private Runnable searchEnd;

    public BluetoothClient(Context context) {
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Listeners hear true as soon as enable() accepts the request, and only through this
        // method; the library reports adapter state changes, off as well as on, from the system's
        // broadcasts.
        if (adapter != null && adapter.enable()) {
            main.post(() -> {
                for (BluetoothStateListener l : copy(stateListeners)) l.onBluetoothStateChanged(true);
            });
        }
    }

    /** A new scan cancels the running one. The HUD is found at once; the scan stops after its duration. */
    public synchronized void search(SearchRequest request, SearchResponse response) {
        SearchResponse old = searching;
        main.removeCallbacks(searchEnd);
        searching = response;
        Runnable end = () -> {
            synchronized (this) {
                if (searching == response) searching = null;
            }
            response.onSearchStopped();
        };
        searchEnd = end;
        Hud hud = Hud.get();
        // Only the HUD is ever reported and no radio scan runs; of the request just its duration
        // is read, whereas the library scans for real devices.
        SearchResult found = new SearchResult(hud.name, hud.mac);
        main.post(() -> {
            if (old != null) old.onSearchCanceled();
            response.onSearchStarted();
            response.onDeviceFounded(found);
        });
        main.postDelayed(end, request.getDuration());
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        if (gone()) return;
        Hud hud = Hud.get();
        if (!mac.equals(hud.mac)) {
            // Any address but the HUD's fails with code -1 and no profile after the options' fail
            // delay; no connection is tried.
            main.postDelayed(() -> response.onResponse(-1, null), options.getFailDelay());
            return;
        }
        hud.lost = () -> status(mac, 32);
        if (hud.link(true)) status(mac, 16);
        // The profile is built here rather than discovered: one service holding only the write and
        // notify characteristics.
        BleGattProfile profile = new BleGattProfile(Collections.singletonList(new BleGattService(Hud.SERVICE,
                Arrays.asList(new BleGattCharacter(Hud.WRITE), new BleGattCharacter(Hud.NOTIFY)))));
        main.post(() -> response.onResponse(0, profile));
    }

    public void disconnect(String mac) {
        if (gone()) return;
        if (Hud.get().linked(mac) && Hud.get().link(false)) status(mac, 32);
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        boolean up = Hud.get().linked(mac);
        // The requested MTU is echoed back as granted, while the library passes on the MTU the
        // peer negotiated, which may be smaller.
        main.post(() -> response.onResponse(up ? 0 : -1, up ? mtu : null));
    }

    /** The stand-in link has no connection parameters to change. */
    public void requestConnectionPriority(String mac, int priority) {
    }

    /** Requests run at once here, so none wait to be cleared. */
    public void clearRequest(String mac, int type) {
    }

    /** The HUD's services are fixed, so there is no GATT cache to refresh. */
    public void refreshCache(String mac) {
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        if (gone()) return;
        Hud hud = Hud.get();
        boolean ok = hud.linked(mac) && Hud.NOTIFY.equals(character);
        if (ok) hud.subscribe(value -> main.post(() -> response.onNotify(service, character, value)));
        main.post(() -> response.onResponse(ok ? 0 : -1));
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        if (gone()) return;
        Hud hud = Hud.get();
        boolean ok = hud.linked(mac) && Hud.NOTIFY.equals(character);
        if (ok) hud.subscribe(null);
        main.post(() -> response.onResponse(ok ? 0 : -1));
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        if (gone()) return;
        Hud hud = Hud.get();
        boolean ok = hud.linked(mac) && Hud.WRITE.equals(character);
        main.post(() -> response.onResponse(ok ? 0 : -1));
        if (ok) hud.write(value);
    }

    public synchronized void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) statusListeners.put(mac, list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) list.remove(listener);
    }

    public synchronized void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public synchronized void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    /** The HUD is used without pairing, so no bond state ever changes. */
    public void registerBluetoothBondListener(BluetoothBondListener listener) {
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
    }

    /** A client made before the HUD was last reset (e.g. of a service already destroyed) gets no answers. */
    private boolean gone() {
        return epoch != Hud.get().epoch();
    }

    private synchronized void status(String mac, int status) {
        List<BleConnectStatusListener> list = copy(statusListeners.get(mac));
        main.post(() -> {
            for (BleConnectStatusListener l : list) l.onConnectStatusChanged(mac, status);
        });
    }

    private synchronized <T> List<T> copy(List<T> list) {
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }
}
