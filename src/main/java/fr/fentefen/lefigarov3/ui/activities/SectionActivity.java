package fr.fentefen.lefigarov3.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.ui.fragments.SectionContainerFragment;

/** Hosts a section's page: extras "category_id", "label", "display_label", "url", "type_ranking", or a link lefigaro://category/<id>. */
public class SectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            long categoryId = Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                    ? Long.parseLong(intent.getData().getLastPathSegment()) : intent.getLongExtra("category_id", GraphQLCategories.MAIN_HP);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    SectionContainerFragment.newInstance(categoryId, intent.getStringExtra("label"), intent.getStringExtra("display_label"),
                            intent.getStringExtra("url"), intent.getStringExtra("type_ranking"), false)).commit();
        }
    }
}
