package fr.fentefen.lefigarov3.ui.fragments.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import fr.fentefen.lefigarov3.BroadcastCommons;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.BroadcastBackgroundUpdateReceiver;
import fr.fentefen.lefigarov3.data.scheduler.UpdateBroadcastWidgetSyncJob;
import fr.fentefen.lefigarov3.data.widget.programs.WidgetProgramsList;
import fr.fentefen.lefigarov3.data.widget.programs.WidgetProgramsService;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.ProgramSlidesActivity;
import fr.fentefen.lefigarov3.ui.activities.SingleProgramActivity;
import server.Host;
import server.KeptJobWork;
import server.LocalServer;

/** The TV guide from the app's start: its lists filled from the local server's TV API, a programme, a reminder, the channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR", shadows = KeptJobWork.class)
public class TvGuideTest {
    /**
     * The server is started before the app so the app's first downloads reach it; it is stopped
     * after each test.
     */
    private LocalServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class); // the channels' logos, the programmes' photos
        main = Host.startHome("Budget 2027");
        // the start downloaded the operators: the default channels are the visible ones
        Host.settle(Host::runServices, () -> BroadcastCommons.sVisibleChannels.size() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Switches to the programmes tab, then to the sub-tab at this index. The view returned is the
     * shared main container, so it holds whichever sub-tab is showing.
     */
    private View programsTab(int tab) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.tab_programs);
        TabLayout tabs = main.findViewById(R.id.programs_tabs);
        tabs.selectTab(tabs.getTabAt(tab));
        // Nothing to run and a condition that is already true: this only lets the tab change take
        // effect before the container is read.
        Host.settle(() -> { }, () -> true);
        return main.findViewById(R.id.main_container);
    }

    /**
     * Runs services until text is on screen, then returns the view showing it.
     */
    private static View shown(View screen, String text) {
        Host.settle(Host::runServices, () -> find(screen, text) != null);
        return find(screen, text);
    }

    /** The view id of the list item that shows title. */
    private static View inItem(View title, int id) {
        ViewParent view = title.getParent();
        while (((View) view).findViewById(id) == null) {
            view = view.getParent();
        }
        return ((View) view).findViewById(id);
    }

    // tonight: the two parts of the visible channels' evening, each card with its programme's type; now: what each visible channel airs at this time
    @Test
    public void tonightAndNowListTheVisibleChannelsProgrammes() {
        View tonight = programsTab(0);
        assertEquals("Film", ((TextView) inItem(shown(tonight, "La Nuit des étoiles"), R.id.type)).getText().toString());
        assertNotNull(find(tonight, "Le Match"));
        assertNull(find(tonight, "Le Voyage du violoncelle")); // on a channel not shown by default

        View now = programsTab(1);
        // Minutes since midnight; at 21:00 this is 1260. That lies between 1250 (20:50) and 1360
        // (22:40), so the programme expected is "La Nuit des étoiles".
        int minutes = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
        shown(now, minutes < 6 * 60 ? "Programmes de la nuit" : minutes < 12 * 60 ? "Le Journal" : minutes < 18 * 60
                ? "Les Aventuriers de l'île" : minutes < 20 * 60 + 50 ? "Meurtres au village" : minutes < 22 * 60 + 40 ? "La Nuit des étoiles" : "Le Débat");
    }

    // a type chosen in tonight's filter keeps that type's programmes only
    @Test
    public void tonightsFilterKeepsTheTypesChosen() {
        View tonight = programsTab(0);
        shown(tonight, "La Nuit des étoiles");
        tonight.findViewById(R.id.filter_button).performClick();
        ViewGroup filter = tonight.findViewById(R.id.filter_view);
        // The last child is the filter's button, not a checkbox. Every box is unticked except
        // "Sport".
        for (int i = 0; i < filter.getChildCount() - 1; i++) {
            ((CheckBox) filter.getChildAt(i)).setChecked(((CheckBox) filter.getChildAt(i)).getText().toString().equals("Sport"));
        }
        filter.getChildAt(filter.getChildCount() - 1).performClick(); // its button
        // The film leaving the list shows the filter was applied. "Le Match" must remain.
        Host.settle(Host::runServices, () -> find(tonight, "La Nuit des étoiles") == null);
        assertNotNull(find(tonight, "Le Match"));
    }

    // the grid: the first visible channel's day, downloaded for that channel and date, in the order of its hours
    @Test
    public void theGridListsAChannelsDay() {
        View grid = programsTab(2);
        RecyclerView list = grid.findViewById(R.id.recycler);
        Host.settle(Host::runServices, () -> list.getAdapter().getItemCount() == 9); // five broadcasts under four periods
        // A RecyclerView binds only the rows in view, so the last row (position 8 of 9) is not
        // searchable until scrolled to.
        list.scrollToPosition(8);
        shown(grid, "Meurtres au village");
        // The grid's day comes from the per-channel schedules call, not from the lists already
        // downloaded.
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/1.0/channels/4/schedules")));
    }

    // the programs widget lists tonight's first part, then the second part when chosen
    @Test
    public void theProgramsWidgetListsTonightsPartChosen() {
        int widget = shadowOf(AppWidgetManager.getInstance(main)).createWidget(WidgetProgramsList.class, R.layout.widget_programs_list_layout);
        new WidgetProgramsList().onEnabled(main); // Android tells the provider once its first widget is placed
        // Runs the widget's update job as the scheduler would.
        Host.runJobs(UpdateBroadcastWidgetSyncJob.TAG);
        Intent list = new Intent(main, WidgetProgramsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        // The factory is asked with the same intent, so it reads the widget id placed on it.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetProgramsService.class, list).create().get().onGetViewFactory(list);
        // onCreate must come before getCount or getViewAt.
        factory.onCreate();
        Host.settle(() -> { }, () -> lists(factory, "La Nuit des étoiles") && lists(factory, "Le Match"));

        // This broadcast, carrying the widget's id, switches that widget to tonight's second part.
        new WidgetProgramsList().onReceive(main, new Intent("com.fenbelix.tvmag.fr.SECOND_PART").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        Host.settle(() -> { }, () -> lists(factory, "Le Débat") && lists(factory, "Meurtres au village"));
        assertFalse(lists(factory, "La Nuit des étoiles"));
    }

    /**
     * Applies each row into a throwaway parent and searches it. Returns false when the factory has
     * no rows.
     */
    private boolean lists(RemoteViewsService.RemoteViewsFactory factory, String title) {
        for (int i = 0; i < factory.getCount(); i++) {
            if (find(factory.getViewAt(i).apply(main.getApplicationContext(), new FrameLayout(main)), title) != null) {
                return true;
            }
        }
        return false;
    }

    // a programme opened from tonight's list shows its details and cast; kept, it is listed in "my programmes"
    @Test
    public void aProgrammeOpenedShowsItsDetailsAndOnceKeptIsListed() {
        inItem(shown(programsTab(0), "La Nuit des étoiles"), R.id.clickable).performClick();
        // Under Robolectric the click only records the intent, so the activity is built by hand
        // from it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProgramSlidesActivity.class.getName(), opened.getComponent().getClassName());
        ProgramSlidesActivity slides = Robolectric.buildActivity(ProgramSlidesActivity.class, opened).setup().get();
        View detail = slides.findViewById(android.R.id.content);
        shown(detail, "Claire Dumont");
        assertNotNull(find(detail, "Un astronome et sa fille"));

        detail.findViewById(R.id.read_fab).performClick();
        // Runs the service that stores the kept programme before "my programmes" (sub-tab 3) is
        // read.
        Host.runServices();
        shown(programsTab(3), "La Nuit des étoiles");
    }

    // a programme's stars send the grade with this installation's advertising id, kept by the server; a second tap says it was voted
    @Test
    public void aProgrammesStarsSendTheVoteOnce() {
        inItem(shown(programsTab(0), "La Nuit des étoiles"), R.id.clickable).performClick();
        ProgramSlidesActivity slides = Robolectric.buildActivity(ProgramSlidesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View detail = slides.findViewById(android.R.id.content);
        shown(detail, "Claire Dumont");
        detail.findViewById(R.id.star_huge_3).performClick();
        shown(detail, "Merci pour votre vote !");
        // The vote is stored under programme 1003, the id the reminder's notification opens for
        // this same film, and keyed by this installation's advertising id.
        assertEquals(3, (int) server.tv.votes(1003).get(CommonsBase.sIdfa));
        detail.findViewById(R.id.star_huge_1).performClick();
        shown(detail, "Vous avez déjà voté pour ce programme");
        // Still one vote: the second tap sends nothing new.
        assertEquals(1, server.tv.votes(1003).size());
    }

    // the bell of tomorrow's film in tonight's list
    // whether a screen's lists are still being read
    private static boolean reading(FragmentManager fragments) {
        // True as soon as any fragment, or any fragment nested inside one, has a loader still
        // running.
        for (Fragment fragment : fragments.getFragments()) {
            if (LoaderManager.getInstance(fragment).hasRunningLoaders() || reading(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    private View tomorrowsFilmAlarm() {
        View tonight = programsTab(0);
        shown(tonight, "La Nuit des étoiles");
        // laid out at once, the choice is told on the next turn; today's film shows until tomorrow's list is read
        ((Spinner) tonight.findViewById(R.id.date_spinner)).setSelection(1, false);
        // The title alone is not enough, since today's film keeps showing until tomorrow's list
        // loads. The wait also needs no loader running and the bell visible.
        Host.settle(Host::runServices, () -> !reading(main.getSupportFragmentManager()) && find(tonight, "La Nuit des étoiles") != null
                && inItem(find(tonight, "La Nuit des étoiles"), R.id.alarm).getVisibility() == View.VISIBLE);
        View alarm = inItem(find(tonight, "La Nuit des étoiles"), R.id.alarm);
        return alarm;
    }

    // a reminder set on tomorrow's film: an alarm ten minutes before; when it goes off, a notification opens the programme
    @Test
    public void aReminderSetOnABroadcastNotifiesBeforeItStarts() {
        View alarm = tomorrowsFilmAlarm();
        alarm.performClick();
        assertTrue(alarm.isSelected());
        // Runs the job work that schedules the alarm.
        Host.runJobWork();

        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Keeps the alarm whose PendingIntent targets the reminder receiver. Alarms without a
        // PendingIntent are skipped. If none matches, reminder stays null and the assertion below
        // fails.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName()
                    .equals(BroadcastBackgroundUpdateReceiver.class.getName())) {
                reminder = scheduled;
            }
        }
        // Tomorrow's 20:50 in the device's zone. Ten minutes earlier, 600000 ms, puts the trigger
        // at 20:40.
        long start = LocalTime.parse("20:50").atDate(LocalDate.now().plusDays(1)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(start - 10 * 60 * 1000, reminder.getTriggerAtMs());
        Intent fired = shadowOf(reminder.operation).getSavedIntent();
        // The alarm is delivered by hand with the intent it saved.
        new BroadcastBackgroundUpdateReceiver().onReceive(main, fired);
        Host.runJobWork();

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("La Nuit des étoiles"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SingleProgramActivity.class.getName(), open.getComponent().getClassName());
        // The notification opens the programme by its id at the end of the data URI.
        assertTrue(open.getData().toString().endsWith("/1003"));
    }

    // notifications off: a reminder asks for them, then, asked already, its pop-up leads to the app's notification settings
    @Test
    public void aReminderWithNotificationsOffAsksForThemThenLeadsToTheirSettings() {
        // With notifications off, the first tap must ask for the permission rather than set the
        // reminder.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        View alarm = tomorrowsFilmAlarm();
        alarm.performClick();
        // The pop-up stays hidden on the first ask.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, main.findViewById(R.id.push_pop_up).getVisibility());

        // Once the permission has been asked, a second tap shows the pop-up instead of asking
        // again.
        alarm.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.push_pop_up).getVisibility());
        main.findViewById(R.id.push_pop_up_settings).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    // an operator chosen in the menu lists its channels; a channel ticked is shown in the lists
    @Test
    public void aChannelTickedInTheOperatorsChannelsIsShown() {
        View overlay = Host.openMenu(main, R.id.menu_operators);
        shown(overlay, "Box Fibre");
        // Tapping the operator's title expands its channel list.
        inItem(find(overlay, "TNT"), R.id.title_layout).performClick();
        View culture = shown(overlay, "Canal Culture");
        inItem(culture, R.id.clickable).performClick();
        // Runs the service that records the ticked channel before the count is read.
        Host.runServices();
        main.onBackPressed();
        main.onBackPressed();
        Host.settle(() -> { }, () -> true);
        // The two default channels plus the one ticked.
        assertEquals(3, BroadcastCommons.sVisibleChannels.size());
        shown(programsTab(0), "Le Voyage du violoncelle");
    }

    // at a tablet's size: the home page opens an article; the TV grid (GuideTabletFragment) lists the channels' day and opens a programme
    @Test
    @Config(qualifiers = "fr-rFR-w1280dp-h800dp")
    public void atATabletsSizeTheHomeOpensAnArticleAndTheGridAProgramme() {
        // The width qualifier alone makes the app take its tablet layout.
        assertTrue(CommonsBase.sIsTabletVersion);
        Host.tap(find(main.getWindow().getDecorView(), "Budget 2027"));
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, reader).setup().get();
        shown(article.findViewById(android.R.id.content), "Le projet de loi de finances");

        View grid = programsTab(2);
        inItem(shown(grid, "Le Journal"), R.id.clickable).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProgramSlidesActivity slides = Robolectric.buildActivity(ProgramSlidesActivity.class, opened).setup().get();
        View detail = slides.findViewById(android.R.id.content);
        shown(detail, "Les informations du jour.");
        // a week of broadcasts: past the third, they show once "Toutes les diffusions" is tapped
        ViewGroup more = detail.findViewById(R.id.broadcast_list_2);
        // Waits until the extra broadcasts are filled in. A list that is hidden only because it is
        // empty would pass the next check for the wrong reason.
        Host.settle(Host::runServices, () -> more.getChildCount() > 0);
        assertEquals(View.GONE, more.getVisibility());
        detail.findViewById(R.id.broadcast_expand).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    // a search lists the programmes whose title holds its words
    @Test
    public void aProgrammeSearchListsTheProgrammesFound() {
        // Opened only for its search field.
        programsTab(0);
        EditText search = main.findViewById(R.id.program_search);
        search.setText("nuit");
        // Triggers the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = main.findViewById(R.id.main_container);
        // Matching ignores case: "nuit" finds "La Nuit des étoiles".
        shown(results, "La Nuit des étoiles");
        assertNotNull(find(results, "Programmes de la nuit"));
        assertNull(find(results, "Le Match"));
    }
}
