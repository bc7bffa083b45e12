// Stand-in for the Play Store's billing service on a Robolectric device, with the locale's country.
package playstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Locale;

public class PlayStore extends Binder {
    public static void install(Activity activity) {
        ComponentName name = new ComponentName("com.android.vending", "BillingService");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(name, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(name, new PlayStore());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // This always answers 0 and ignores the API version and type, whereas the real Play Store
        // can report a type as unsupported.
        if (code == 1) { // isBillingSupported(apiVersion, packageName, type): 0 is OK
            reply.writeNoException();
            reply.writeInt(0);
            return true;
        }
        if (code != 1301) { // getBillingConfig(apiVersion, packageName, extras, callback)
            return false;
        }
        data.enforceInterface("com.android.vending.billing.IInAppBillingService");
        data.readInt();
        data.readString();
        data.readTypedObject(Bundle.CREATOR);
        Parcel answer = Parcel.obtain();
        answer.writeInterfaceToken("com.android.vending.billing.IInAppBillingGetBillingConfigCallback");
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // The country here comes from the device's default locale, whereas the real Play Store
        // reports the country of the user's Play account.
        String country = Locale.getDefault().getCountry();
        result.putString("BILLING_CONFIG", "{\"countryCode\":\"" + country + "\"}");
        answer.writeTypedObject(result, 0);
        data.readStrongBinder().transact(1, answer, Parcel.obtain(), 0);
        reply.writeNoException();
        return true;
    }
}
