/*
 * Shows a form for reporting a mistake in an article, optionally quoting highlighted text, and
 * posts it to a REST endpoint. The article travels as a Gson JSON string in the fragment
 * arguments. restoreState decodes it (also reached through populateArguments) and saveState
 * re-encodes it, so mArticle and mHighlightedText are the state shared by the view and the
 * callbacks. Tapping send builds a ReportMistake and enqueues an asynchronous call. An accepted
 * reply notifies the host activity, records a stat and navigates back, while a rejected one shows
 * a snackbar.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

import fr.fentefen.articledetails.R;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.communication.ArticleRestClient;
import fr.fentefen.lefigarov3.data.model.ReportMistake;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.helper.ReportMistakeResponse;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.ui.activities.helper.ArticleFragmentHostActivity;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportMistakeFragment extends BaseFragment {

    private static final String TAG = "ReportMistakeFragment";

    private Article mArticle;
    private String mHighlightedText;

    /**
     * Uses the body field's window token to close the keyboard, and does nothing when the view has
     * not been created yet.
     */
    private void hideKeyboard() {
        if(getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().findViewById(R.id.report_mistake_body).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The article is stored as a JSON string in the Bundle, and these keys must match the ones
     * read in restoreState.
     */
    public static ReportMistakeFragment newInstance(Article article, String highlightedText) {
        ReportMistakeFragment fragment = new ReportMistakeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("article", CommonsLowerBase.sGson.toJson(article));
        bundle.putString("highlighted_text", highlightedText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Silently skips the message when the view is gone, for example when a reply arrives after the
     * view was destroyed.
     */
    private void showSnackMessage(String message) {
        if(getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
            UtilsBase.formatSnackBar(snackbar.getView());
            snackbar.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater comes from the activity rather than the parameter, and attachToRoot is
        // false because the fragment manager attaches the view itself.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_report_mistake, container, false);

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });

        // A null or empty highlighted text hides the quote box entirely instead of showing an
        // empty one.
        if(!TextUtils.isEmpty(mHighlightedText)) {
            view.findViewById(R.id.report_mistake_highlighted_text).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.report_mistake_highlighted_text)).setText(mHighlightedText);
        } else {
            view.findViewById(R.id.report_mistake_highlighted_text).setVisibility(View.GONE);
        }

        view.findViewById(R.id.report_mistake_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewSend) {
                if(getView() != null) {
                    String message = ((EditText) getView().findViewById(R.id.report_mistake_body)).getText().toString();
                    // With an empty body the tap does nothing and shows no feedback.
                    if(!TextUtils.isEmpty(message)) {
                        hideKeyboard();
                        // The mistake type is the entry of the values array at the spinner's
                        // position, so both lists must have the same order and length; position 2
                        // picks the third value. mArticle must be set here, and restoreState
                        // leaves it null when no JSON was supplied.
                        final ReportMistake reportMistake = new ReportMistake(
                                getResources().getStringArray(R.array.article_signal_error_values)[((Spinner) getView().findViewById(R.id.report_mistake_type)).getSelectedItemPosition()],
                                message,
                                mHighlightedText,
                                mArticle.getUrl());

                        ArticleRestClient.getReportMistake().reportMistake(reportMistake.getRequestBody()).enqueue(new Callback<ReportMistakeResponse>() {

                            @Override
                            public void onResponse(Call<ReportMistakeResponse> call, Response<ReportMistakeResponse> response) {
                                // A null body and a body that is not marked correct both end in
                                // the error snackbar.
                                if(response.body() != null && response.body().isCorrect()) {
                                    if(getActivity() instanceof ArticleFragmentHostActivity) {
                                        ((ArticleFragmentHostActivity) getActivity()).informComments(getString(R.string.article_signal_error_answer), false);
                                    }

                                    Map<String, Object> info = new HashMap<>();
                                    info.put("article", mArticle);
                                    info.put("mistake_type", reportMistake.getType());
                                    // Logs stat 9013 with the article and the chosen mistake type,
                                    // in the same map format that onStart uses for 9012.
                                    StatsManager.handleStat(getActivity(), 9013, info);

                                    // The callback can run after the fragment is detached, when
                                    // getActivity would return null, so going back is guarded.
                                    if (isAdded()) {
                                        getActivity().onBackPressed();
                                    }
                                } else {
                                    showSnackMessage("Error");
                                }
                            }

                            @Override
                            public void onFailure(Call<ReportMistakeResponse> call, Throwable t) {
                            }
                        });
                    }
                }
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen logs the stat again.
        Map<String, Object> info = new HashMap<>();
        info.put("article", mArticle);
        StatsManager.handleStat(getActivity(), 9012, info);
    }

    @Override
    protected void populateArguments(Bundle bundle) {
        // Arguments and saved state share one key format, so a single parser serves both.
        restoreState(bundle);
    }

    @Override
    protected void restoreState(Bundle bundle) {
        mHighlightedText = bundle.getString("highlighted_text");
        String json = bundle.getString("article");
        // A missing article string leaves mArticle unchanged instead of overwriting it with null.
        if(!TextUtils.isEmpty(json)) {
            mArticle = CommonsLowerBase.sGson.fromJson(json, Article.class);
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        // Writes the same two keys that restoreState reads, so the fragment can be rebuilt after
        // recreation.
        bundle.putString("article", CommonsLowerBase.sGson.toJson(mArticle));
        bundle.putString("highlighted_text", mHighlightedText);
    }
}
