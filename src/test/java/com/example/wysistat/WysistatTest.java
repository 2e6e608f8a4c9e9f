package com.example.wysistat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import fr.fentefen.lefigarov3.communication.ServerRedirect;
import server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page hit reaches the counter; one that fails is stored, then sent after the next hit that succeeds; the visits are counted by month and day. */
@RunWith(RobolectricTestRunner.class)
public class WysistatTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Pumps the main looper and polls up to 600 times, 25 ms apart, so about 15 s of sleeping
     * before the final assertion fails the test.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void failedHitsAreStoredAndSentLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Sauvegarde stock = new Sauvegarde();

        // The hit goes to port 1 on the loopback address, where the test expects no listener, so
        // the send fails and the hit is stored.
        System.setProperty(ServerRedirect.PROPERTY, "http://127.0.0.1:1");
        new Wysistat(context, "lefigaro_app", "economie").send();
        settle(() -> stock.ReadStock(context).size() == 1);
        assertTrue(stock.ReadStock(context).get(0).contains("ParaPage=economie"));

        server = LocalServer.start();
        new Wysistat(context, "lefigaro_app", "accueil").send();
        // The stored economie hit goes out only after the accueil hit succeeds, so the wait is on
        // economie rather than on accueil.
        settle(() -> server.wysistatHits("lefigaro_app", "economie") == 1);
        assertEquals(1, server.wysistatHits("lefigaro_app", "accueil"));
        assertTrue(stock.ReadStock(context).isEmpty());
    }

    // a reader back a year later, in the same month, makes the month's and the day's first visit
    @Test
    public void aVisitAYearLaterCountsTheFirstOfItsMonth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 365 days of 86,400,000 ms each.
        long aYearAgo = System.currentTimeMillis() - 365L * 86400000;
        new Sauvegarde("cookie.txt").WriteCookie(context, "id;3;7;" + aYearAgo + ";" + aYearAgo + ";id");
        server = LocalServer.start();
        new Wysistat(context, "lefigaro_app", "accueil").send();
        settle(() -> server.wysistatHits("lefigaro_app", "accueil") == 1);
        String query = server.calls().stream().filter(call -> call.path.endsWith("/compteur.php")).findFirst().get().query;
        assertTrue(query, query.contains("&compteur_mois=1&compteur_jour=1&"));
    }
}
