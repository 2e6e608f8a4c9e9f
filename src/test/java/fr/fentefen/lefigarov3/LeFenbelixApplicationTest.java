package fr.fentefen.lefigarov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import server.Host;
import fr.fenbelix.pleiads.ui.activities.PleiadsActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginCreateSubscriptionActivity;
import fr.fentefen.lefigarov3.ui.activities.MainActivity;
import fr.fentefen.lefigarov3.ui.activities.SectionActivity;
import fr.fentefen.lefigarov3.ui.fragments.SearchFragment;
import fr.fentefen.lefigarov3.ui.fragments.SectionContainerFragment;
import fr.fentefen.lefigarov3.ui.fragments.SectionsGraphQLFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class LeFenbelixApplicationTest {

    @Before
    public void setUp() {
        Host.bindMusicService();
    }

    private Intent open(int target, Map<String, Object> params) {
        LeFenbelixApplication app = (LeFenbelixApplication) RuntimeEnvironment.getApplication();
        app.openActivity(app, target, params);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAppStartsOnTheHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(CommonsBase.isMainActivityInStack);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SectionsGraphQLFragment);
        assertEquals(74088L, main.getSupportFragmentManager().findFragmentById(R.id.main_container).getArguments().getLong("category_id"));
    }

    @Test
    public void openActivityRoutesEachTarget() {
        Map<String, Object> params = new HashMap<>();
        params.put("pleiads_id", "901");
        assertEquals(PleiadsActivity.class.getName(), open(12, params).getComponent().getClassName());

        params.put("location", 5);
        assertEquals(LoginCreateSubscriptionActivity.class.getName(), open(15, params).getComponent().getClassName());

        params.put("category_id", 74096L);
        params.put("label", "Économie");
        Intent section = open(9, params);
        SectionActivity sectionActivity = Robolectric.buildActivity(SectionActivity.class, section).setup().get();
        assertTrue(sectionActivity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SectionContainerFragment);

        params.put("search", "retraites");
        Intent search = open(13, params);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, search).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_container).getVisibility());
    }
}
