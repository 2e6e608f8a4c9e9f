package fr.fentefen.lefigarov3.ui.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.ui.fragments.program.ProgramFragment;
import fr.fentefen.lefigarov3.utils.UtilsBase;

/** One programme, from a reminder or a push: its id is the last part of the data uri (CommonsBase.PROGRAM_APP_URI/id). */
public class SingleProgramActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push statistic is recorded on every creation, recreation included.
        UtilsBase.handlePushStat(this, getIntent());
        Uri data = getIntent().getData();
        // Without data or a last segment, nothing is shown. On recreation, the restored fragment
        // is kept.
        if (savedInstanceState == null && data != null && data.getLastPathSegment() != null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    ProgramFragment.newInstance(Long.parseLong(data.getLastPathSegment()), 0,
                            getIntent().getIntExtra("programs_from", 0))).commit();
        }
    }
}
