package com.cd.shado.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.cd.shado.Start;
import com.cd.shado.util.Constant;
import com.google.firebase.auth.FirebaseAuth;
import com.sun.net.httpserver.HttpServer;
import com.vpnuc.freevpn.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // org.json accepts single quotes and bare keys; reset each time because one test points
        // this property at a missing file and properties outlive a test.
        System.setProperty("firebase.remoteconfig", write("{welcome: 'hi'}"));
        // Clearing the switch keeps anonymous sign-in working in every test that doesn't set it.
        System.clearProperty("firebase.auth.anonymous");
    }

    private String write(String json) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), json);
        return file.getPath();
    }

    private Activity launch(String database) throws Exception {
        System.setProperty("firebase.database", write(database));
        Activity splash = Start.launch();
        Start.runUntilFinished(splash, 2000);
        return splash;
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void versionLabelIsVersionStringThenVersionName() throws Exception {
        Activity splash = launch("{}");
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.Version)).getText().toString());
    }

    @Test
    public void remoteConfigIsActivatedAtStartAndAMissingFileIsAFailure() throws Exception {
        launch("{}");
        assertTrue(logged("RemoteConfig fetchAndActivate : true"));

        System.setProperty("firebase.remoteconfig", folder.getRoot() + "/missing.json");
        Activity splash = launch("{}");
        // logged scans all entries, so the true line from the first launch remains; only this
        // false line tells the runs apart.
        assertTrue(logged("RemoteConfig fetchAndActivate : false"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserIsLoggedWhileVisible() throws Exception {
        launch("{}");
        // The uid is read after launch, so the expected message carries the latest signed-in user;
        // with no user this line throws NullPointerException.
        assertTrue(logged("onAuthStateChanged:signed_in:" + FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    @Test
    public void failedSignInToastsAndStartupStillReachesHome() throws Exception {
        System.setProperty("firebase.auth.anonymous", "disabled");
        Activity splash = launch("{}");
        assertTrue(ShadowToast.showedToast("Authentication failed."));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configFillsConstantsAndMissingChildrenGiveNull() throws Exception {
        // A stale value proves that a key missing from config overwrites the field with null
        // instead of leaving it.
        Constant.msg_update = "stale";
        launch("{config: {id_admob: 'app', native_id_fb: 'fb', video_id_Fyber: 'fy', inter_id_MoPub2: 'mp',"
                + " banner_id_AdColony: 'ac', inter_id_amazon: 'am', mode_ads_page_gift: 'gift', app_version_on: '2'}}");
        assertEquals("app", Constant.id_admob);
        assertEquals("fb", Constant.native_id_fb);
        assertEquals("fy", Constant.video_id_Fyber);
        assertEquals("mp", Constant.inter_id_MoPub2);
        assertEquals("ac", Constant.banner_id_AdColony);
        assertEquals("am", Constant.inter_id_amazon);
        assertEquals("gift", Constant.mode_ads_page_gift);
        assertEquals("2", Constant.app_version_on);
        assertNull(Constant.msg_update);
        // config arrives before the other three reads, so the network message shows.
        assertTrue(ShadowToast.showedToast("Failed to download data (check your internet connection)"));
    }

    @Test
    public void adsEnabledRewritesFirstOnlyForExactTrueOrFalse() throws Exception {
        // Rows are ads/enabled as JSON, first before launch, first after: 'TRUE' leaves false
        // unchanged, and null, read as no value, leaves true.
        String[][] cases = {{"'true'", "false", "true"}, {"'false'", "true", "false"},
                {"'TRUE'", "false", "false"}, {"null", "true", "true"}};
        for (String[] c : cases) {
            // commit writes synchronously, so the value is stored before the launch reads it.
            prefs("sharedAds").edit().putBoolean("first", Boolean.parseBoolean(c[1])).commit();
            launch("{ads: {enabled: " + c[0] + "}}");
            assertEquals(c[0], Boolean.parseBoolean(c[2]), prefs("sharedAds").getBoolean("first", false));
        }
    }

    @Test
    public void logoAndCoverUnderTheStoredPathAreFetched() throws Exception {
        List<String> requested = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // Every path is recorded and answered 404 with no body (-1), so requests are seen
            // though the images never load.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "'http://127.0.0.1:" + server.getAddress().getPort();
            // Selects the ads2 node, so only its logo and cover, not the ads1 logo, should be
            // requested.
            prefs("sharedAds").edit().putString("yourAds", "ads2").commit();
            Activity splash = launch("{ads1: {logo: " + url + "/ads1-logo'}, ads2: {logo: " + url + "/logo',"
                    + " cover: " + url + "/cover'}}");
            // Requests arrive from other threads, so this waits up to 100 × 50 ms = 5 s, stopping
            // once two are seen.
            for (int i = 0; i < 100 && requested.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertTrue(requested.toString(), requested.contains("/logo") && requested.contains("/cover"));
            assertFalse(requested.contains("/ads1-logo"));
            assertTrue(splash.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void homeOpensWithTheStoredTimerAndSplashFinishes() throws Exception {
        // Stored under pref-timer names and expected back as extras under other names, e.g.
        // mLeftTime 22 as millisLeft.
        prefs("pref-timer").edit().putLong("mStartTime", 11).putLong("mLeftTime", 22)
                .putLong("mEndTime", 33).putBoolean("mTimeRunning", true).commit();
        Activity splash = launch("{config: {}, ads: {enabled: 'true'}}");
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(11, home.getLongExtra("startTimeInMillis", 0));
        assertEquals(22, home.getLongExtra("millisLeft", 0));
        assertEquals(33, home.getLongExtra("endTime", 0));
        assertTrue(home.getBooleanExtra("timerRunning", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableDatabaseKeepsTheSplash() throws Exception {
        Activity splash = launch("{not json");
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
