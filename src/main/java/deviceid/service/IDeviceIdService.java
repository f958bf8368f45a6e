/*
 * Client-side Binder interface for a remote service that reports a device identifier and whether
 * it is supported. Stub.asInterface turns an IBinder into an IDeviceIdService. It returns null for
 * a null binder, the local object when one of the right type is registered in this process, and
 * otherwise a Proxy wrapping the binder. Each Proxy method writes the call into a Parcel, sends it
 * with a synchronous transact and reads the result from the reply Parcel.
 */
package deviceid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;
    boolean isSupported() throws RemoteException;
    abstract class Stub extends Binder implements IDeviceIdService {

        public static IDeviceIdService asInterface(IBinder obj) {
            if (obj == null){
                return null;
            }
            // Every Proxy call writes this same descriptor as its interface token, so the remote
            // side can check that the call matches its interface.
            IInterface iin = obj.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if ((iin != null) && (iin instanceof IDeviceIdService)){
                return (IDeviceIdService) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IDeviceIdService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read; the finally block recycles both parcels on every path.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // The boolean arrives as an int, and any non-zero value means true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
