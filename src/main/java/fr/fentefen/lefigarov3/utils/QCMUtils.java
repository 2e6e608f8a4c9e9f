/*
 * Renders a poll inside a given view as two lists built side by side, one row per answer in each.
 * One list is clickable; the other shows each answer's vote share with a progress bar and ends
 * with a total-votes row. A shared preferences file maps poll id to the chosen answer id, and a
 * saved entry or an inactive poll shows the results list. A click logs a stat and posts a GraphQL
 * vote through QCMRestClient; on success it saves the choice, highlights it, animates the bars and
 * swaps the lists.
 */
package fr.fentefen.lefigarov3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.communication.QCMRestClient;
import fr.fentefen.lefigarov3.data.model.graphql.Poll;
import fr.fentefen.lefigarov3.data.model.graphql.PollAnswer;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.views.animations.ProgressBarAnimation;
import fr.fentefen.qcm.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QCMUtils extends UtilsBase {

    /**
     * Shows a QCM either in convos or in gazette
     *
     * @param inflater
     * @param view
     * @param poll
     * @param isGazette
     */
    public static void proceedWithQCM(LayoutInflater inflater, final View view, Poll poll, final boolean isGazette, final String location) {
        // Keys are poll ids and values are answer ids. The file is read here to mark the saved
        // answer and written after a successful vote.
        final SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("com.fenbelix.tvmag.fr.qcm_answers", Context.MODE_PRIVATE);

        final ViewGroup notAnsweredLayout = (ViewGroup) view.findViewById(R.id.quiz_not_answered);
        final ViewGroup answeredLayout = (ViewGroup) view.findViewById(R.id.quiz_answered);
        // Clearing both containers first lets the method run again on the same view without
        // duplicating rows. Both stay hidden if the poll is null or has no answers.
        notAnsweredLayout.removeAllViews();
        answeredLayout.removeAllViews();
        notAnsweredLayout.setVisibility(View.GONE);
        answeredLayout.setVisibility(View.GONE);

        if (poll != null && poll.getAnswers() != null && poll.getAnswers().size() > 0) {
            final String savedAnswerId = sharedPreferences.getString(poll.getId(), null);

            // The #.## pattern keeps at most two decimals, drops trailing zeros and uses the
            // default locale's separator, so 1 vote of 3 gives 33.33 and 1 of 2 gives 50.
            final NumberFormat numberFormat = new DecimalFormat("#.##");
            int totalVotes = 0;
            PollAnswer highestVotes = null;
            // Sums all vote counts and keeps the answer with the highest count. On a tie the
            // earlier answer wins, because the comparison is strict.
            for (final PollAnswer answer : poll.getAnswers()) {
                totalVotes += answer.getVoteCount();
                if (highestVotes == null || highestVotes.getVoteCount() < answer.getVoteCount()) {
                    highestVotes = answer;
                }
            }

            for (final PollAnswer answer : poll.getAnswers()) {
                // Rows inflated with a null root drop their root element's XML layout parameters.
                // The total-votes row below is inflated against answeredLayout with attach false,
                // so its parameters are kept.
                View quizAnsweredSingleItem = inflater.inflate(isGazette ? R.layout.view_quiz_answered_single_item_gazette : R.layout.view_quiz_answered_single_item, null);
                View quizNotAnsweredSingleItem = inflater.inflate(isGazette ? R.layout.view_quiz_not_answered_single_item_gazette : R.layout.view_quiz_not_answered_single_item, null);

                // The tag lets the success callback find this results row by answer id.
                quizAnsweredSingleItem.setTag(answer.getId());
                ((TextView) quizNotAnsweredSingleItem.findViewById(R.id.text)).setText(answer.getText());
                quizAnsweredSingleItem.findViewById(R.id.text).setSelected(answer.getId().equals(savedAnswerId));
                // Max and progress are both scaled by 100, so the bar's ratio equals the vote
                // share: 2 of 8 votes sets progress 200 of max 800.
                if (totalVotes > 0) {
                    // The count is multiplied by 100 before the float cast, so 2 of 8 gives 200/8
                    // = 25, shown as 25%.
                    String percentage = numberFormat.format((float) (answer.getVoteCount() * 100) / totalVotes) + "%";

                    // Layouts with a separate percentage view show the percentage there; otherwise
                    // it is appended to the answer text after three spaces.
                    if (quizAnsweredSingleItem.findViewById(R.id.percentage) != null) {
                        ((TextView) quizAnsweredSingleItem.findViewById(R.id.text)).setText(answer.getText());
                        ((TextView) quizAnsweredSingleItem.findViewById(R.id.percentage)).setText(percentage);
                    } else {
                        ((TextView) quizAnsweredSingleItem.findViewById(R.id.text)).setText(answer.getText() + "   " + percentage);
                    }
                    ((ProgressBar) quizAnsweredSingleItem.findViewById(R.id.progress_bar)).setMax(totalVotes * 100);
                    ((ProgressBar) quizAnsweredSingleItem.findViewById(R.id.progress_bar)).setProgress(answer.getVoteCount() * 100);
                } else {
                    // With no votes yet, each row reads 0% and its progress bar is left untouched.
                    if (quizAnsweredSingleItem.findViewById(R.id.percentage) != null) {
                        ((TextView) quizAnsweredSingleItem.findViewById(R.id.text)).setText(answer.getText());
                        ((TextView) quizAnsweredSingleItem.findViewById(R.id.percentage)).setText("0%");
                    } else {
                        ((TextView) quizAnsweredSingleItem.findViewById(R.id.text)).setText(answer.getText() + "   " + "0%");
                    }
                }
                // The leading answer chosen above gets its percentage in semibold, the others in
                // regular.
                if (quizAnsweredSingleItem.findViewById(R.id.percentage) != null) {
                    ((TextView) quizAnsweredSingleItem.findViewById(R.id.percentage)).setTypeface(ResourcesCompat.getFont(view.getContext(), answer.equals(highestVotes) ? R.font.sourcesanspro_semibold : R.font.sourcesanspro_regular));
                }

                // Each click logs stat 45 with location, answer text, question, URL and poll id
                // before the network check, so offline or failed votes are still logged.
                quizNotAnsweredSingleItem.findViewById(R.id.text).setOnClickListener(v -> {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("location", location);
                    properties.put("value", answer.getText());
                    properties.put("article_title", poll.getQuestion());
                    properties.put("url", poll.getUrl());
                    properties.put("graphql_id", poll.getId());
                    StatsManager.handleStat(view.getContext(), 45, properties);
                    if (UtilsBase.isNetworkAvailable(view.getContext())) {
                        // The body is a GraphQL mutation whose id variable is the poll id and
                        // whose choice is the answer id, both inserted into the JSON text by
                        // String.format.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                String.format("{\"variables\":{\"addVoteForPollInput\":{\"choice\":\"%s\"},\"id\":\"%s\"},\"query\":\"mutation AddVoteForPoll($id: ID!, $addVoteForPollInput: AddVoteForPollInput!) {addVoteForPoll(id: $id, input: $addVoteForPollInput){id}}\"}",
                                        answer.getId(), poll.getId()));
                        QCMRestClient.getQcm().qcmVote(body, CommonsBase.sIdfa).enqueue(new Callback<Object>() {
                            @Override
                            public void onResponse(Call<Object> call, Response<Object> response) {
                                // The response arrives asynchronously; a view without a parent
                                // gets no Snackbar and no state change.
                                if (view == null || view.getParent() == null) {
                                    // view was destroyed
                                    return;
                                }
                                if (response == null || !response.isSuccessful()) {
                                    Snackbar snackBar = Snackbar.make(view, view.getContext().getString(R.string.qcm_unknown_error), Snackbar.LENGTH_LONG);
                                    formatSnackBar(snackBar.getView());
                                    snackBar.show();

                                } else {
                                    if (view != null) {
                                        // commit() writes synchronously, so the choice is stored
                                        // before the lists swap, and a later call for this poll
                                        // opens on the results list.
                                        sharedPreferences.edit().putString(poll.getId(), answer.getId()).commit();
                                    }
                                    // The trailing total-votes row has no tag and is skipped by
                                    // the selection check. Each child with a progress bar is
                                    // animated for 2000 ms with ProgressBarAnimation.
                                    for (int i = 0; i < answeredLayout.getChildCount(); i++) {
                                        Object tag = answeredLayout.getChildAt(i).getTag();
                                        if (tag != null && tag.equals(answer.getId())) {
                                            answeredLayout.getChildAt(i).findViewById(R.id.text).setSelected(true);
                                        }
                                        if (answeredLayout.getChildAt(i).findViewById(R.id.progress_bar) != null) {
                                            ProgressBar progressBar = ((ProgressBar) answeredLayout.getChildAt(i).findViewById(R.id.progress_bar));
                                            Animation anim = new ProgressBarAnimation(progressBar);
                                            anim.setDuration(2000);
                                            progressBar.startAnimation(anim);
                                        }
                                    }
                                    notAnsweredLayout.setVisibility(View.GONE);
                                    answeredLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call<Object> call, Throwable t) {
                                if (view == null || view.getParent() == null) {
                                    // view was destroyed
                                    return;
                                }
                                // Any transport failure shows the same no-connection message used
                                // when no network is available before sending.
                                Snackbar snackBar = Snackbar.make(view, view.getContext().getString(R.string.network_no_connection), Snackbar.LENGTH_LONG);
                                formatSnackBar(snackBar.getView());
                                snackBar.show();
                            }
                        });
                    } else {
                        Snackbar snackBar = Snackbar.make(view, view.getContext().getString(R.string.network_no_connection), Snackbar.LENGTH_LONG);
                        formatSnackBar(snackBar.getView());
                        snackBar.show();
                    }
                });

                notAnsweredLayout.addView(quizNotAnsweredSingleItem);
                answeredLayout.addView(quizAnsweredSingleItem);
            }

            View totalVotesView = inflater.inflate(R.layout.view_total_votes, answeredLayout, false);
            ((TextView) totalVotesView.findViewById(R.id.total_votes)).setText(view.getContext().getString(R.string.qcm_votes, totalVotes));
            answeredLayout.addView(totalVotesView);

            // An inactive poll shows results even before any vote. An active poll shows results
            // only once an answer has been saved for it.
            if(!poll.isActive() || sharedPreferences.contains(poll.getId())) {
                answeredLayout.setVisibility(View.VISIBLE);
            } else {
                notAnsweredLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
