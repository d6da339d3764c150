/*
 * Robolectric tests that drive the screens end to end against a local HTTP server started from
 * ShoeApiStub. startStub runs once for the class and puts the server's URL in the
 * "shoesticket.api" system property, which CommonFunctions.getApiUrl reads, so every request goes
 * to that server. The helpers start activities with a default customer "Ann", pump the main looper
 * until an asynchronous condition holds, and check which activity was launched next. Expected
 * values such as "Runner White 43" come from the server's fixed style, colour and shoe tables.
 */
package com.example.hakunamatata.shoesticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hakunamatata.shoesticket.Activity.DetailActivity;
import com.example.hakunamatata.shoesticket.Activity.MainActivity;
import com.example.hakunamatata.shoesticket.Activity.PlaceOrderActivity;
import com.example.hakunamatata.shoesticket.Activity.ShoesListActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.ShoeApiStub;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoesTicketTest {

    static HttpServer server;
    static String api;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = ShoeApiStub.start(0);
        api = "http://127.0.0.1:" + server.getAddress().getPort() + "/ShowTicketAPI/api/Shoe/";
        System.setProperty("shoesticket.api", api);
    }

    @AfterClass
    public static void stopStub() {
        server.stop(0);
    }

    /**
     * Polls up to 250 times, sleeping 20 ms each time (about five seconds in all). After each
     * sleep it idles the main looper so work posted to the main thread runs. The final assert
     * fails the test if the condition never became true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every activity gets custname "Ann". The varargs are read as key, value pairs, so an odd
     * count throws ArrayIndexOutOfBoundsException. setup runs the lifecycle through resume.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent().putExtra("custname", "Ann");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity consumes the recorded intent, so calling it again returns the
        // following launch or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static MaterialSpinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static void awaitLists(Activity activity) throws InterruptedException {
        // Waits until both spinners have items set, which the tests take as both code lists having
        // loaded.
        await(() -> spinner(activity, R.id.spinnerStyleCode).getItems() != null
                && spinner(activity, R.id.spinnerColorCode).getItems() != null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static RecyclerView loadedList(ShoesListActivity activity) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(R.id.recyclerSearchShoe);
        // Waits until the list has an adapter, which the tests take as the search response having
        // been shown.
        await(() -> recycler.getAdapter() != null);
        return recycler;
    }

    @Test
    public void startOpensPlaceOrderWithCustomerName() {
        MainActivity main = start(MainActivity.class);
        ((EditText) main.findViewById(R.id.edtCustName)).setText("Bea");
        main.findViewById(R.id.btnNext).performClick();
        assertEquals("Bea", next(main, PlaceOrderActivity.class).getStringExtra("custname"));
    }

    @Test
    public void placeOrderLoadsStylesAndColors() throws Exception {
        PlaceOrderActivity activity = start(PlaceOrderActivity.class);
        awaitLists(activity);
        // Each spinner should hold a "Select" prompt followed by the server's three styles or
        // colours in table order. The progress dialog should be hidden once both lists have
        // loaded.
        assertEquals(Arrays.asList("Select Style", "Runner", "Boot", "Sandal"), spinner(activity, R.id.spinnerStyleCode).getItems());
        assertEquals(Arrays.asList("Select Color", "Black", "White", "Red"), spinner(activity, R.id.spinnerColorCode).getItems());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedRequestIsLoggedAndDialogDismissed() throws Exception {
        // Nothing is expected to listen on port 1, so the request takes the error path. The
        // property is global to the JVM, so the finally block restores the server URL for the
        // other tests.
        System.setProperty("shoesticket.api", "http://127.0.0.1:1/");
        try {
            start(PlaceOrderActivity.class);
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
        } finally {
            System.setProperty("shoesticket.api", api);
        }
        // The test expects PlaceOrderActivity to log a message starting with "onErrorResponse"
        // under its own class name.
        assertTrue(ShadowLog.getLogsForTag("PlaceOrderActivity").stream().anyMatch(log -> log.msg.startsWith("onErrorResponse")));
    }

    @Test
    public void placeOrderOpensShoesListWithPickedIds() throws Exception {
        PlaceOrderActivity activity = start(PlaceOrderActivity.class);
        awaitLists(activity);
        // Index 0 is the prompt, so indices 2 and 3 pick Boot and Red, whose IDs in the server
        // tables are "2" and "3". The intent should carry those IDs and the customer name.
        spinner(activity, R.id.spinnerStyleCode).setSelectedIndex(2);
        spinner(activity, R.id.spinnerColorCode).setSelectedIndex(3);
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        Intent intent = next(activity, ShoesListActivity.class);
        assertEquals("2", intent.getStringExtra(PlaceOrderActivity.KEY_STYLEID));
        assertEquals("3", intent.getStringExtra(PlaceOrderActivity.KEY_COLORID));
        assertEquals("Ann", intent.getStringExtra("custname"));
    }

    @Test
    public void placeOrderNeedsStyleAndSendsZeroWithoutColor() throws Exception {
        PlaceOrderActivity activity = start(PlaceOrderActivity.class);
        awaitLists(activity);
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        // With no style chosen, pressing the button should only show a toast and start nothing.
        // With a style but no colour, the colour ID sent is "0", which the server's search treats
        // as any colour.
        assertEquals("Please select style name and color name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        spinner(activity, R.id.spinnerStyleCode).setSelectedIndex(1);
        activity.findViewById(R.id.btnPlaceOrder).performClick();
        assertEquals("0", next(activity, ShoesListActivity.class).getStringExtra(PlaceOrderActivity.KEY_COLORID));
    }

    @Test
    public void placeOrderKeepsListsAcrossTwoConfigurationChanges() throws Exception {
        // This build only creates and recreates, never resuming. It checks that the lists still
        // load when a configuration change comes before the activity is shown.
        awaitLists(Robolectric.buildActivity(PlaceOrderActivity.class, new Intent()).create().recreate().get());

        ActivityController<PlaceOrderActivity> controller =
                Robolectric.buildActivity(PlaceOrderActivity.class, new Intent()).setup();
        awaitLists(controller.get());
        Dialog progress = ShadowDialog.getLatestDialog();
        // After two recreations in a row, both spinners must still hold four items, and the latest
        // dialog must be the one captured before, meaning no new progress dialog was shown.
        controller.recreate().recreate();
        assertEquals(4, spinner(controller.get(), R.id.spinnerStyleCode).getItems().size());
        assertEquals(4, spinner(controller.get(), R.id.spinnerColorCode).getItems().size());
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelGoesToStartAndUpCloses() throws Exception {
        for (Activity activity : new Activity[]{start(PlaceOrderActivity.class),
                start(ShoesListActivity.class, "SID", "1", "CID", "0")}) {
            // Both screens are checked the same way: Cancel must start MainActivity with the
            // clear-top, clear-task and new-task flags, and Up must finish the activity.
            shadowOf(activity).clickMenuItem(R.id.item_cancel);
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                    next(activity, MainActivity.class).getFlags());
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void shoesListShowsEveryColorOfTheStyle() throws Exception {
        RecyclerView recycler = loadedList(start(ShoesListActivity.class, "SID", "1", "CID", "0"));
        // Style 1 with colour 0 matches the server's three Runner shoes. The second row is shoe
        // 12, whose name the server builds from the style name, colour name and size.
        assertEquals(3, recycler.getChildCount());
        View row = recycler.getChildAt(1);
        assertEquals("Runner White 43", text(row, R.id.txtShoeName));
        assertEquals("Stock code: RUN-WHT-43", text(row, R.id.txtStockCode));
        assertEquals("Runner / White", text(row, R.id.txtStyleColor));
        assertEquals("Size: 43  Quantity: 2", text(row, R.id.txtSizeQuantity));
    }

    @Test
    public void shoesListWithNoMatchToastsAndCloses() throws Exception {
        // Style 3 (Sandal) has no shoes in the server tables, so the search returns an empty Data
        // list. The screen is expected to show a toast and finish.
        ShoesListActivity activity = start(ShoesListActivity.class, "SID", "3", "CID", "0");
        await(activity::isFinishing);
        assertEquals("No product found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingRowOpensDetailWithThatShoe() throws Exception {
        // Style 1 with colour 1 (Black) matches shoes 11 and 13 in table order, so the second row
        // carries ID "13".
        ShoesListActivity activity = start(ShoesListActivity.class, "SID", "1", "CID", "1");
        loadedList(activity).getChildAt(1).performClick();
        Intent intent = next(activity, DetailActivity.class);
        assertEquals("13", intent.getStringExtra(ShoesListActivity.KEY_SHOEID));
        assertEquals("Ann", intent.getStringExtra("custname"));
    }

    @Test
    public void detailShowsShoeAndCustomer() {
        // The shoe ID comes from the extra given here, while the customer name comes from start's
        // default "Ann".
        DetailActivity detail = start(DetailActivity.class, ShoesListActivity.KEY_SHOEID, "12");
        assertEquals("Shoe ID: 12", text(detail.getWindow().getDecorView(), R.id.txtShoeID));
        assertEquals("Customer: Ann", text(detail.getWindow().getDecorView(), R.id.txtCustName));
    }
}
