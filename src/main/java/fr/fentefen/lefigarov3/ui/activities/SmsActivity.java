package fr.fentefen.lefigarov3.ui.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fr.fentefen.lefigarov3.communication.ConvoRestClient;
import fr.fentefen.lefigarov3.data.model.sms.SmsMessage;
import fr.fentefen.lefigarov3.data.model.sms.SmsResponse;
import fr.fentefen.lefigarov3.utils.UtilsBase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A story told as a conversation (extras "convo_id", "push_title"): its messages, each with its author's name. */
public class SmsActivity extends AppCompatActivity {

    private LinearLayout mMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("push_title"));
        ScrollView scrollView = new ScrollView(this);
        mMessages = new LinearLayout(this);
        mMessages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mMessages);
        setContentView(scrollView);
        UtilsBase.handlePushStat(this, getIntent());
        // Retrofit delivers callbacks on the main thread on Android, so views are added directly.
        // A missing "convo_id" reads as 0.
        ConvoRestClient.get().getConvo(getIntent().getLongExtra("convo_id", 0)).enqueue(new Callback<SmsResponse>() {
            @Override
            public void onResponse(Call<SmsResponse> call, Response<SmsResponse> response) {
                // With no body or no message list, the screen stays empty.
                if (response.body() != null && response.body().getMessages() != null) {
                    for (SmsMessage message : response.body().getMessages()) {
                        TextView text = new TextView(SmsActivity.this);
                        // With an author, the line reads "Name : text". Without one, only the text
                        // is shown.
                        text.setText(message.getAuthor() != null ? message.getAuthor().getName() + " : " + message.getText() : message.getText());
                        mMessages.addView(text);
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsResponse> call, Throwable t) {
                // On failure, a toast is shown and the list stays empty.
                UtilsBase.showToast(SmsActivity.this, 1);
            }
        });
    }
}
