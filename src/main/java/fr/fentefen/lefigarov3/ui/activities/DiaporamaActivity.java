package fr.fentefen.lefigarov3.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import fr.fentefen.lefigarov3.data.ArticleDirectDatabase;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.PhotoItem;
import fr.fentefen.lefigarov3.ui.fragments.DiaporamaDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A slide show of images (extra "urls", an article's images by "article_id", or the one image "url"), one page each; a tap shows or hides the bar. */
public class DiaporamaActivity extends AppCompatActivity {

    protected String[] getUrls() {
        String[] urls = getIntent().getStringArrayExtra("urls");
        // The article is looked up only when there is no "urls" extra, so "urls" takes precedence.
        Article article = urls == null && getIntent().hasExtra("article_id") ? ArticleDirectDatabase.getArticleById(this, getIntent().getStringExtra("article_id"), null) : null;
        List<String> images = new ArrayList<>();
        for (PhotoItem photo : article != null ? article.getAllPhotoMedia() : new ArrayList<PhotoItem>()) {
            images.add(photo.getImage().getUrl());
        }
        // Article images replace urls only when there is at least one of them.
        if (!images.isEmpty()) {
            urls = images.toArray(new String[0]);
        }
        // With neither source, there is one page whose url is the "url" extra, which may be null.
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
        // The page is chosen after the adapter is set and the pager is shown. If "url" is absent,
        // indexOf gives -1, and Math.max clamps it to page 0.
        setContentView(pager);
        // from an article: its images, opened at the one tapped
        pager.setCurrentItem(Math.max(0, Arrays.asList(urls).indexOf(getIntent().getStringExtra("url"))), false);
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
