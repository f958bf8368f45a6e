/*
 * Checks the client side of the device-id Binder interface against a DeviceIdService binder. The
 * proxy that asInterface returns must read the id and the support flag from replies, and
 * asInterface must pass null through and return an attached local object itself. An exception
 * written into the reply must be thrown to the caller.
 */
package deviceid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IDeviceIdServiceTest {

    @Test
    public void proxyAsksTheServiceForIdAndSupport() throws Exception {
        // Built with false, DeviceIdService writes the id for transaction 1 and 0 for transaction
        // 3. The proxy must turn those replies back into "A1B2-C3" and false.
        IDeviceIdService unsupported = IDeviceIdService.Stub.asInterface(new DeviceIdService("A1B2-C3", false));
        assertEquals("A1B2-C3", unsupported.getDeviceId());
        assertFalse(unsupported.isSupported());
        assertTrue(IDeviceIdService.Stub.asInterface(new DeviceIdService("A1B2-C3", true)).isSupported());
    }

    @Test
    public void asInterfaceGivesNullForNullAndTheLocalObjectWhereThereIsOne() {
        assertNull(IDeviceIdService.Stub.asInterface(null));
        IDeviceIdService local = IDeviceIdService.Stub.asInterface(new DeviceIdService("id", true));
        Binder binder = new Binder();
        // Attaching under DeviceIdService.DESCRIPTOR lets queryLocalInterface find local, so
        // asInterface must return that same object instead of wrapping the binder in a proxy.
        binder.attachInterface(local, DeviceIdService.DESCRIPTOR);
        assertSame(local, IDeviceIdService.Stub.asInterface(binder));
    }

    @Test
    public void exceptionWrittenByTheServiceReachesTheCaller() {
        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // writeException puts the exception ahead of any result, and reading the reply
                // rethrows it with its message.
                reply.writeException(new SecurityException("no id for this caller"));
                return true;
            }
        };
        SecurityException thrown = assertThrows(SecurityException.class,
                () -> IDeviceIdService.Stub.asInterface(failing).getDeviceId());
        assertEquals("no id for this caller", thrown.getMessage());
    }
}
