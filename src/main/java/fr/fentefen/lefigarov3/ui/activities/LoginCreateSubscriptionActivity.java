package fr.fentefen.lefigarov3.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.ui.fragments.LoginCreateSubscriptionFragment;

/** Hosts the linking of a store subscription to an account (extra "login_from"). */
public class LoginCreateSubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation, the fragment manager restores the fragment
        // with its state. A missing "login_from" reads as 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    LoginCreateSubscriptionFragment.Companion.newInstance(getIntent().getIntExtra("login_from", 0))).commit();
        }
    }
}
