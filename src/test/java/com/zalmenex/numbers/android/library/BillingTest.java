/*
 * Tests Billing's connection and country lookup on a Robolectric device, once with the fake Play
 * Store billing service installed and once without it. Each test calls StartConnection and then
 * GetCountryCode, and calls await after each one. await pumps the main looper until the shared
 * reference holds a value. Both callbacks store all their arguments as one list in that reference,
 * so each assertion checks every argument at once.
 */
package com.zalmenex.numbers.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import playstore.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Billing billing = new Billing();
    private final AtomicReference<List<Object>> said = new AtomicReference<>();
    /**
     * List.of throws on a null element, so a callback that received a null argument would fail
     * here instead of storing a value.
     */
    private final BillingStartConnectionCallback connection = (success, error) -> said.set(List.of(success, error));
    private final BillingCountryCodeCallback country = (code, error, debug) -> said.set(List.of(code, error, debug));

    /** Idles the main looper until a callback sets the value (10 s at most), and takes it. */
    static <T> T await(AtomicReference<T> value) {
        // The loop runs at most 1000 rounds of a 10 ms park, so it waits about 10 s; if it times
        // out, the result is null and the following assertion fails.
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        // Resetting the reference to null makes the next await wait for a new callback instead of
        // returning this value.
        return value.getAndSet(null);
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void withPlayStoreConnectsReadsTheLocaleCountryAndReleases() {
        PlayStore.install(activity);
        billing.Initialize(activity);
        billing.StartConnection(connection);
        assertEquals(List.of(true, ""), await(said));
        billing.GetCountryCode(country);
        assertEquals(List.of("CA", "", "responseCode: 0; isNotNull: true"), await(said));
        billing.EndConnection();
        // After EndConnection, the service connection appears in the unbound list, which shows
        // that the binding was released.
        assertFalse(shadowOf(activity.getApplication()).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void withoutPlayStoreReportsTheFailures() {
        billing.Initialize(activity);
        billing.StartConnection(connection);
        // With no service matching the billing intent, the bind fails and the error text carries
        // result 3.
        assertEquals(List.of(false, "Failed to connect the billing client with result 3"), await(said));
        billing.GetCountryCode(country);
        // Without a connection, the country code and debugInfo are empty, and the error reports
        // responseCode -1 with no billing config.
        assertEquals(List.of("", "responseCode: -1; isNotNull: false", ""), await(said));
    }
}
