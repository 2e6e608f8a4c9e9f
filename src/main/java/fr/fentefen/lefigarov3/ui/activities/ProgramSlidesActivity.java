package fr.fentefen.lefigarov3.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import fr.fentefen.lefigarov3.ui.fragments.program.ProgramFragment;

/** Programmes to swipe through (extra "programs_id"), opened on "program_id". */
public class ProgramSlidesActivity extends AppCompatActivity {
    private ViewPager2 mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long programId = getIntent().getLongExtra("program_id", 0);
        final int programsFrom = getIntent().getIntExtra("programs_from", 0);
        long[] ids = getIntent().getLongArrayExtra("programs_id");
        // Without a list, there is a single page for "program_id", which defaults to 0.
        final long[] programIds = ids != null ? ids : new long[]{programId};
        mPager = new ViewPager2(this);
        mPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The fragment gets its position as well as its id.
                return ProgramFragment.newInstance(programIds[position], position, programsFrom);
            }

            @Override
            public int getItemCount() {
                return programIds.length;
            }
        });
        setContentView(mPager);
        // There is no break, so the last match wins. With no match, the pager stays on page 0.
        for (int i = 0; i < programIds.length; i++) {
            if (programIds[i] == programId) {
                mPager.setCurrentItem(i, false);
            }
        }
    }

    /** The page shown now. */
    public int getCurrentPosition() {
        return mPager.getCurrentItem();
    }
}
