/*
 * Runs a search screen whose results appear in a child HPFragment set up for the SEARCH category.
 * Typing is debounced: each edit cancels the pending search and, for text of at least three
 * characters, posts it again to run one second later. The search goes to a GraphQL background
 * worker when the network is up and to the local article database otherwise, while shorter text
 * clears the stored results. Voice recognition and the SearchSentence interface both write into
 * the same EditText, so they start searches through that watcher. onCreateView must run before
 * onActivityCreated, hideKeyboard or setSearchSentence, because only it assigns mSentenceEditText
 * and mFragment.
 */
package fr.fentefen.lefigarov3.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import fr.fentefen.article_hp.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCategories;
import fr.fentefen.lefigarov3.data.ArticleDatabaseService;
import fr.fentefen.lefigarov3.data.stats.StatsManager;
import fr.fentefen.lefigarov3.data.work.GraphQLSearchWorker;
import fr.fentefen.lefigarov3.ui.fragments.helpers.SearchSentence;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment implements SearchSentence {

    /**
     * Identifies the recognizer's reply in onActivityResult.
     */
    private static final int REQUEST_CODE = 5346;
    /**
     * Shared threshold for triggering a search, logging the Done action and isSearchValid; for
     * example, "ab" is ignored and "abc" is accepted.
     */
    private static final int SEARCH_MINIMAL_CHARACTERS = 3;

    private HPFragment mFragment;
    private String mQuery;
    private EditText mSentenceEditText;
    /**
     * Holds the single pending mInputRunnable; afterTextChanged removes and posts it again to
     * debounce typing.
     */
    private Handler mInputHandler = new Handler();
    private boolean mIsVoiceRecognitionAvailable = false;

    private Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks the state again when the delay ends, since the fragment may have lost its
            // view or been detached. Both checks must pass: "   " (three spaces) meets the length
            // test but is empty after trim, so nothing is searched.
            if (getView() != null && !isDetached() && !mSentenceEditText.getText().toString().trim().isEmpty() && mSentenceEditText.getText().toString().length() >= SEARCH_MINIMAL_CHARACTERS) {
                // Old results are cleared before new ones are requested, so results from two
                // different queries never mix.
                mFragment.clearItems();
                mFragment.resetView();

                if (UtilsBase.isNetworkAvailable(getActivity())) {
                    GraphQLSearchWorker.Companion.scheduleWork(mSentenceEditText.getText().toString(), 0, GraphQLCategories.SEARCH);
                } else {
                    ArticleDatabaseService.searchArticles(getActivity(), mSentenceEditText.getText().toString());
                }
            }
        }
    };

    /**
     * Needs mSentenceEditText, so it is valid only after onCreateView; onStop relies on this.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSentenceEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search", query);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSentenceEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Start the voice recognition.
     */
    private void startVoiceRecognitionActivity() {
        // offset the stopped activities counter for the recognizer activity
        CommonsBase.sStoppedActivitiesCounter--;

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting the text fires the text watcher, so a restored query of three or more characters
        // starts its search here without any action from the user.
        mSentenceEditText.setText(mQuery);
        mSentenceEditText.setSelection(mQuery.length());
        // A short or empty query opens the keyboard for typing; a longer one is already being
        // searched, so the keyboard is closed to leave the results visible.
        if (mQuery.length() < SEARCH_MINIMAL_CHARACTERS) {
            showKeyboard();
            mSentenceEditText.requestFocus();
        } else {
            hideKeyboard();
        }

        //Check if Speech to text activity is installed
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // Computed once here; the long-press and voice button handlers only read it.
        mIsVoiceRecognitionAvailable = activities.size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results from other requests and cancelled recognitions.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Use the first of the strings the recognition engine thought it heard
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches.size() > 0) {
                // Goes through setSearchSentence, so the recognized text is searched by the same
                // debounced path as typed text.
                setSearchSentence(matches.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_search, container, false);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The application object must implement HPFragment.HPFragmentInterface, since the cast
        // fails otherwise; it supplies the child fragment that displays the SEARCH results.
        mFragment = ((HPFragment.HPFragmentInterface) getActivity().getApplication()).getHPFragment(GraphQLCategories.SEARCH,
                true);
        transaction.replace(R.id.category_container, mFragment);
        transaction.commitAllowingStateLoss();

        view.findViewById(R.id.back).setOnClickListener(view1 -> getActivity().onBackPressed());

        mSentenceEditText = view.findViewById(R.id.search_edit_text);

        // Focus goes to the field only when there is no usable query yet; onActivityCreated opens
        // the keyboard under the same condition.
        if (mQuery.length() < SEARCH_MINIMAL_CHARACTERS) {
            mSentenceEditText.requestFocus();
        }

        mSentenceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cancels the previous pending search, so typing "paris" quickly runs one search
                // about 1000 ms after the last keystroke, not one per letter.
                mInputHandler.removeCallbacks(mInputRunnable);

                if (editable.toString().length() >= SEARCH_MINIMAL_CHARACTERS) {
                    mInputHandler.postDelayed(mInputRunnable, 1000);
                } else {
                    // Falling below the threshold deletes the stored search articles and resets
                    // the child view at once, with no delay.
                    ArticleDatabaseService.removeSearchArticles(getActivity());
                    mFragment.resetView();
                }

                // Non-empty text shows the clear button and hides the voice button; empty text
                // does the reverse.
                if(getView() != null) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        getView().findViewById(R.id.close).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.voice_search).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.close).setVisibility(View.GONE);
                        getView().findViewById(R.id.voice_search).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Only logs a stat for a query long enough to search; returning false leaves the action
        // unconsumed so default handling still runs.
        mSentenceEditText.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if(mSentenceEditText.getText().toString().length() >= SEARCH_MINIMAL_CHARACTERS) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("query", mSentenceEditText.getText().toString());
                    StatsManager.handleStat(getActivity(), 26, info);
                }
            }
            return false;
        });

        if (UtilsBase.hasNougat()) {
            // The mask test adds the no-suggestions flag only when missing, keeping the other
            // input type bits as they are.
            if ((mSentenceEditText.getInputType() & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) {
                mSentenceEditText.setInputType(mSentenceEditText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }

        mSentenceEditText.setOnLongClickListener(view12 -> {
            if (mIsVoiceRecognitionAvailable) {
                startVoiceRecognitionActivity();
            }
            // The long click is consumed only when voice input starts, so otherwise the field's
            // default long-press behaviour still happens.
            return mIsVoiceRecognitionAvailable;
        });

        view.findViewById(R.id.voice_search).setOnClickListener(view12 -> {
            if (mIsVoiceRecognitionAvailable) {
                startVoiceRecognitionActivity();
            }
        });

        // Clearing the text fires the watcher, which removes stored results and swaps the clear
        // button back to the voice button.
        view.findViewById(R.id.close).setOnClickListener(view13 -> mSentenceEditText.setText(""));

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stored search results are dropped with the view, so they do not outlast the screen.
        ArticleDatabaseService.removeSearchArticles(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        StatsManager.handleStat(getActivity(), 25, null);
    }

    @Override
    public void onStop() {
        super.onStop();

        hideKeyboard();
    }

    @Override
    protected void populateArguments(Bundle bundle) {
        // Reads the same "search" key that newInstance writes and saveState stores.
        mQuery = bundle.getString("search");
    }

    @Override
    protected void restoreState(Bundle bundle) {
        mQuery = bundle.getString("search");
    }

    @Override
    protected void saveState(Bundle bundle) {
        bundle.putString("search", mQuery);
    }

    @Override
    public void setSearchSentence(String sentence) {
        mSentenceEditText.setText(sentence);
        // The cursor is placed at the end of the new text; setText also fires the watcher, which
        // schedules the search.
        mSentenceEditText.setSelection(sentence.length());
        hideKeyboard();
    }

    @Override
    public String isSearchValid() {
        // Returns the current text when the view exists and the text reaches the threshold, and
        // null otherwise, including before onCreateView.
        if(getView() != null && mSentenceEditText != null && mSentenceEditText.getText().toString().length() >= SEARCH_MINIMAL_CHARACTERS) {
            return mSentenceEditText.getText().toString();
        } else {
            return null;
        }
    }
}
