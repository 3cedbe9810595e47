/*
 * Starts the device-identifier SDK through MdidSdkHelper with this object as its listener, and
 * passes the OAID it reports on to an AppIdsUpdater. getDeviceIds only starts the SDK and logs the
 * init return code; the id arrives later, through OnSupport.
 */
package com.jalravio.sc.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

//使用时 重写 AppIdsUpdater 接口的 OnIdsAvalid 方法 获取到 oaid
public class MiitHelper implements IIdentifierListener {

    /**
     * Receives the OAID; if it is null, OnSupport still reads the id but delivers it to no one.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    /**
     * Each known SDK error code gets its own error line, and every code, success included, is also
     * logged at debug level.
     */
    public void getDeviceIds(Context cxt) {
        int errCode = CallFromReflect(cxt);
        // SDK 初始化返回的错误码
        if (errCode == 1008612) {
            Log.e("art", "MiitHelper 不支持的设备");
        } else if (errCode == 1008613) {
            Log.e("art", "MiitHelper 加载配置文件出错");
        } else if (errCode == 1008611) {
            Log.e("art", "MiitHelper 不支持的设备厂商");
        } else if (errCode == 1008614) {
            Log.e("art", "MiitHelper 获取接口是异步");
        } else if (errCode == 1008615) {
            Log.e("art", "MiitHelper 反射调用出错");
        }

        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    // 通过反射调用初始化 SDK
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    // 直接调用 SDK 初始化
    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier means no id can be read, so the listener is not called at all.
        if (_supplier == null) return;

        String oaid = _supplier.getOAID();

        // The OAID is read before shutDown, so the supplier is not used after it is shut down.
        _supplier.shutDown();

        if (_listener != null)
            _listener.OnIdsAvalid(oaid);

    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
