package fr.fentefen.lefigarov3.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.BroadcastDownloadService;
import fr.fentefen.lefigarov3.data.MainInterstitial;
import fr.fentefen.lefigarov3.data.work.AuthorsMigrationWorker;
import fr.fentefen.lefigarov3.data.work.FavouriteMigrationWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLCleanerWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLConfigurationWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLNewsWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLOfflineCategoryWorker;
import fr.fentefen.lefigarov3.data.work.GraphQLSectionWorker;
import fr.fentefen.lefigarov3.data.work.LiveEventsWorker;
import fr.fentefen.lefigarov3.helpers.PushPopUpHost;
import fr.fentefen.lefigarov3.ui.activities.helper.BroadcastHost;
import fr.fentefen.lefigarov3.ui.activities.helper.FlashHost;
import fr.fentefen.lefigarov3.ui.activities.helper.MaterialScroll;
import fr.fentefen.lefigarov3.ui.activities.helper.SnackMessage;
import fr.fentefen.lefigarov3.ui.activities.helper.SnackMessageSimplified;
import fr.fentefen.lefigarov3.ui.activities.helper.MainActivityInterface;
import fr.fentefen.lefigarov3.ui.fragments.FavouritesFragment;
import fr.fentefen.lefigarov3.ui.fragments.HPFragment;
import fr.fentefen.lefigarov3.ui.fragments.MaUneFragment;
import fr.fentefen.lefigarov3.ui.fragments.MenuFragment;
import fr.fentefen.lefigarov3.ui.fragments.SearchFragment;
import fr.fentefen.lefigarov3.ui.fragments.SingleFlashFragment;
import fr.fentefen.lefigarov3.ui.fragments.program.EveningFragment;
import fr.fentefen.lefigarov3.ui.fragments.program.GuideFragment;
import fr.fentefen.lefigarov3.ui.fragments.program.NowFragment;
import fr.fentefen.lefigarov3.ui.fragments.program.ProgramsFragment;
import fr.fentefen.lefigarov3.ui.fragments.program.settings.OperatorsFragment;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/**
 * The main screen: the home page, Ma Une, the flashes, the TV guide and the menu as tabs, and over them
 * (fragment_container) the screens the tabs open: search, favourites, sections, settings...
 */
public class MainActivity extends AppCompatActivity implements MainActivityInterface, FlashHost, SnackMessage, SnackMessageSimplified, PushPopUpHost,
        BroadcastHost, MaterialScroll.FenbelixScrollListenerHolder {

    private BottomNavigationView mTabs;
    private TabLayout mProgramsTabs;
    private MaterialScroll.FenbelixScrollListener mScrollListener;
    private MainInterstitial mMainInterstitial;

    // once the app's sections are known (the configuration), the home page downloads its own
    private final BroadcastReceiver mConfigurationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GraphQLSectionWorker.Companion.scheduleWork(GraphQLCategories.MAIN_HP, null, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and cleared in onDestroy, so it is true while this activity lives.
        CommonsBase.isMainActivityInStack = true;
        setContentView(R.layout.activity_main);
        UtilsBase.handlePushPopUp(findViewById(R.id.main_layout), this);
        mTabs = findViewById(R.id.bottom_navigation);
        // The menu is inflated in code before the listener and the first showTab use its ids.
        mTabs.inflateMenu(R.menu.main_tabs);
        mScrollListener = new MaterialScroll.AdvancedFenbelixScrollListener(mTabs);
        // the TV guide's tab: tonight, now and soon, the channels' grid, the programmes kept; a programme search
        mProgramsTabs = findViewById(R.id.programs_tabs);
        // This order fixes the positions showTab reads: 0 tonight, 1 now, 3 the programmes kept,
        // and anything else the guide.
        for (int title : new int[]{R.string.program_tonight, R.string.program_now, R.string.program_guide, R.string.program_my_programs}) {
            mProgramsTabs.addTab(mProgramsTabs.newTab().setText(title));
        }
        mProgramsTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a new selection redraws the programmes tab. Reselecting does nothing.
                showTab(R.id.tab_programs);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ((TextView) findViewById(R.id.program_search)).setOnEditorActionListener((view, actionId, event) -> {
            // The search result replaces the tab content rather than opening as an overlay.
            // Returning true consumes every editor action.
            BroadcastDownloadService.searchProgram(this, view.getText().toString());
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, ProgramsFragment.newInstance(4)).commit();
            return true;
        });
        mTabs.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // On recreation, the restored tab fragment is kept instead of the home page.
        if (savedInstanceState == null) {
            showTab(R.id.tab_home);
        }
        // "url" and "search" are removed once handled, so calling handleIntent again with the same
        // intent does nothing.
        handleIntent();
        // Registered before the configuration work is scheduled, so its broadcast cannot arrive
        // before the receiver exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mConfigurationReceiver,
                new IntentFilter("fenbelix.action.broadcast_configuration_downloaded"));
        // the app's sections: from the server, or offline from the app's own configuration
        if (UtilsBase.isNetworkAvailable(this)) {
            GraphQLConfigurationWorker.Companion.scheduleWork();
        } else {
            GraphQLOfflineCategoryWorker.Companion.scheduleWork();
        }
        // what the app's former versions kept: their favourites and the authors followed
        FavouriteMigrationWorker.Companion.scheduleWork();
        AuthorsMigrationWorker.Companion.scheduleWork();
        // the lives the app can show; the articles kept that no section lists and no one opened for a week go
        LiveEventsWorker.Companion.scheduleWork();
        GraphQLCleanerWorker.Companion.scheduleWork();
        UtilsBase.handlePushStat(this, getIntent());
        CommonsBase.sAppConsent.presentNotice(false);
        // the app's opening interstitial
        mMainInterstitial = new MainInterstitial(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The interstitial follows the activity's start and stop.
        mMainInterstitial.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back in the app: the news published since the home page was downloaded
        GraphQLNewsWorker.Companion.scheduleWork();
    }

    @Override
    protected void onStop() {
        mMainInterstitial.onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent(), so the new intent must be set first.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        CommonsBase.isMainActivityInStack = false;
        // Registered in onCreate and unregistered here, so the broadcast is still heard while the
        // activity is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConfigurationReceiver);
        mMainInterstitial.onDestroy();
        super.onDestroy();
    }

    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tab_flash) {
            fragment = SingleFlashFragment.newInstance(CommonsBase.MAIN_FLASH_CATEGORY_ID, getString(R.string.tab_flash));
        } else if (tabId == R.id.tab_programs) {
            // -1 (no tab selected) or 2 both fall through to the guide.
            int tab = mProgramsTabs.getSelectedTabPosition();
            fragment = tab == 0 ? EveningFragment.newInstance() : tab == 1 ? NowFragment.newInstance()
                    : tab == 3 ? ProgramsFragment.newInstance(5) : GuideFragment.newInstance();
        } else if (tabId == R.id.tab_ma_une) {
            fragment = MaUneFragment.newInstance();
        } else if (tabId == R.id.tab_menu) {
            fragment = MenuFragment.Companion.newInstance();
        } else {
            // Any other id, tab_home included, shows the home page.
            fragment = ((HPFragment.HPFragmentInterface) getApplication()).getHPFragment(GraphQLCategories.MAIN_HP, true);
        }
        // The programmes bar is visible only on the programmes tab.
        findViewById(R.id.programs_bar).setVisibility(tabId == R.id.tab_programs ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    // openActivity 13: the search, over the tabs; a link handed on by MainDeeplinkActivity: a section or a programme
    private void handleIntent() {
        String url = getIntent().getStringExtra("url");
        // Only section and programme app links are handled. Any other url is left in the intent
        // untouched.
        if (url != null && (url.startsWith(CommonsBase.CATEGORY_APP_URI.toString()) || url.startsWith(CommonsBase.PROGRAM_APP_URI.toString()))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url), this,
                    url.startsWith(CommonsBase.CATEGORY_APP_URI.toString()) ? SectionActivity.class : SingleProgramActivity.class));
            getIntent().removeExtra("url");
        }
        if (getIntent().hasExtra("search")) {
            openOverlay(SearchFragment.newInstance(getIntent().getStringExtra("search")));
            getIntent().removeExtra("search");
        }
    }

    /**
     * Overlays go on the back stack. onBackPressed hides the container once the stack is empty.
     */
    private void openOverlay(Fragment fragment) {
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Checked after super has popped an entry. With an empty stack, super finishes the
        // activity instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void openFavourites() {
        openOverlay(FavouritesFragment.newInstance());
    }

    @Override
    public void moveToFlashTab() {
        mTabs.setSelectedItemId(R.id.tab_flash);
    }

    @Override
    public void showSnack(String message, String actionText, View.OnClickListener actionListener) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_container), message, Snackbar.LENGTH_LONG);
        // The action is added only when there is some action text.
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.setAction(actionText, actionListener);
        }
        snackbar.show();
    }

    @Override
    public void showSnack(String text) {
        showSnack(text, null, null);
    }

    // notifications are off: the pop-up to the settings, or the system's request
    @Override
    public void alertPressed() {
        if (UtilsBase.shouldShowNotificationPopUp(this)) {
            UtilsBase.showPushPopUp(findViewById(R.id.main_layout));
        } else {
            UtilsBase.requestNotificationPermission(this);
        }
    }

    @Override
    public void openOperatorsSettings() {
        openOverlay(OperatorsFragment.newInstance());
    }

    @Override
    public MaterialScroll.FenbelixScrollListener getListener() {
        return mScrollListener;
    }
}
