package fr.fentefen.lefigarov3.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.R;

/** A link into the app: an article link opens the article, any other the main screen with the link. */
public class MainDeeplinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getDataString();
        // A data string containing the article deeplink text opens the article with all extras.
        // Anything else, null included, goes to the main screen.
        if (url != null && url.contains(getString(R.string.article_deeplink))) {
            startActivity(new Intent(Intent.ACTION_VIEW, getIntent().getData(), this, ArticleActivity.class)
                    .putExtras(getIntent()));
        } else {
            // putExtras runs after putExtra, so an incoming "url" extra overrides the data string.
            startActivity(new Intent().setClassName(this, "fr.fentefen.lefigarov3.ui.activities.MainActivity")
                    .putExtra("url", url).putExtras(getIntent()));
        }
        // Finished at once, so this activity never stays in the back stack.
        finish();
    }
}
