// Stand-in for the device's device-id service: a Binder that answers getDeviceId (transaction 1)
// and isSupported (transaction 3) the way that service does.
package deviceid.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class DeviceIdService extends Binder {
    public static final String DESCRIPTOR = "org.repackage.com.zui.deviceidservice.IDeviceidInterface";
    private final String deviceId;
    private final boolean supported;

    public DeviceIdService(String deviceId, boolean supported) {
        this.deviceId = deviceId;
        this.supported = supported;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(deviceId);
        } else {
            reply.writeInt(supported ? 1 : 0);
        }
        return true;
    }
}
