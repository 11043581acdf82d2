/*
 * Robolectric test that wires the AdIdServiceStub client to an in-process Binder in place of the
 * remote service. It checks that setOptOut sends the flag and returns what the service answers
 * back.
 */
package advertising;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceTest {

    /** A remote ad-id service that stores the opt-out flag it is sent and answers with it. */
    private static class OptOutService extends Binder {
        /**
         * Starts as true, so the first call with false proves the value really travels.
         */
        boolean optedOut = true;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The transaction fails unless the client wrote this interface descriptor first.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            optedOut = ParcelUtils.readBoolean(data);
            reply.writeNoException();
            ParcelUtils.writeBoolean(reply, optedOut);
            return true;
        }
    }

    @Test
    public void optOutIsSentAsGivenEitherWay() throws Exception {
        OptOutService service = new OptOutService();
        AdIdService client = AdIdServiceStub.asInterface(service);
        assertFalse(client.setOptOut(false));
        assertFalse(service.optedOut);
        assertTrue(client.setOptOut(true));
        assertTrue(service.optedOut);
    }
}
