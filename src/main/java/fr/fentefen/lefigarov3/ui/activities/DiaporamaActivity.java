package fr.fentefen.lefigarov3.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import fr.fentefen.lefigarov3.ui.fragments.DiaporamaDetailFragment;

/** A slide show of images (extra "urls", or the one image "url"), one page each; a tap shows or hides the bar. */
public class DiaporamaActivity extends AppCompatActivity {

    protected String[] getUrls() {
        String[] urls = getIntent().getStringArrayExtra("urls");
        return urls != null ? urls : new String[]{getIntent().getStringExtra("url")};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getUrls();
        ViewPager2 pager = new ViewPager2(this);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return DiaporamaDetailFragment.newInstance(urls[position]);
            }

            @Override
            public int getItemCount() {
                return urls.length;
            }
        });
        setContentView(pager);
    }

    public void onTap() {
        if (getSupportActionBar() != null) {
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
    }
}
