package fr.fentefen.lefigarov3.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Host.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.R;
import fr.fentefen.lefigarov3.data.workers.AgoraGetTokenWorker;
import fr.fentefen.lefigarov3.data.workers.AgoraLoginFromTokenWorker;
import fr.fentefen.lefigarov3.ui.activities.ArticleActivity;
import fr.fentefen.lefigarov3.ui.activities.LoginWebViewActivity;
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity;
import server.Host;
import server.LocalServer;

/** An article's comments: listed from the server with their replies, written and answered by a signed-in reader, reported. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class CommentsTest {
    private LocalServer server;
    private ArticleActivity article;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Robolectric.buildActivity(MainDeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("lefigaro://ql_article/a2"))).setup();
        article = Robolectric.buildActivity(ArticleActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Host.settle(() -> { }, () -> find(article.findViewById(R.id.pager), "Le premier ministre") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the comments tab of the article's bar
    private View comments(String shown) {
        article.findViewById(R.id.pager).findViewById(R.id.article_new_comment).performClick();
        View list = article.findViewById(R.id.fragment_container);
        Host.settle(() -> { }, () -> find(list, shown) != null);
        return list;
    }

    private void signIn() {
        AgoraGetTokenWorker.Companion.scheduleWork("lecteur@news.example", "secret-lecteur", 0);
        Host.settle(() -> { }, () -> CommonsBase.sUser != null);
    }

    private void write(String text) {
        View post = article.findViewById(R.id.fragment_post_container);
        Host.settle(() -> { }, () -> post.findViewById(R.id.user_text) != null);
        ((TextView) post.findViewById(R.id.user_text)).setText(text);
        post.findViewById(R.id.comments_send).performClick();
    }

    // the report screen, opened from the article's menu, with its text written: its send button
    private View reportMistake(String text) {
        article.findViewById(R.id.pager).findViewById(R.id.article_more_report_layout).performClick();
        View report = article.findViewById(R.id.fragment_post_container);
        Host.settle(() -> { }, () -> report.findViewById(R.id.report_mistake_body) != null);
        ((TextView) report.findViewById(R.id.report_mistake_body)).setText(text);
        return report.findViewById(R.id.report_mistake_send);
    }

    @Test
    public void theCommentsAreListedWithTheirReplies() {
        View list = comments("Enfin une vraie concertation.");
        assertEquals("2 commentaires", ((TextView) list.findViewById(R.id.comments_header)).getText().toString());
        View first = (View) find(list, "Enfin une vraie concertation.").getParent();
        assertEquals("1 réponse", ((TextView) first.findViewById(R.id.more)).getText().toString());
        first.findViewById(R.id.more_layout).performClick();
        Host.settle(() -> { }, () -> find(list, "Attendons de voir le calendrier.") != null);
    }

    @Test
    public void writingAsksASignInFirst() {
        comments("Enfin une vraie concertation.").findViewById(R.id.comment_write).performClick();
        assertEquals(LoginWebViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // an empty comment is not sent; a written one is confirmed, kept by the server and listed under the account's username when the comments are opened again
    @Test
    public void aSignedInReaderPostsACommentAndAReply() {
        signIn();
        View list = comments("Enfin une vraie concertation.");
        list.findViewById(R.id.comment_write).performClick();
        write("");
        Host.settle(() -> { }, () -> true);
        assertTrue(server.calls().stream().noneMatch(call -> call.body.contains("addComment(")));
        assertFalse(find(list, "votre commentaire a été envoyé").isShown());
        write("Une réforme attendue.");
        Host.settle(() -> { }, () -> article.getSupportFragmentManager().getBackStackEntryCount() == 1);
        assertTrue(find(list, "votre commentaire a été envoyé").isShown());

        ((View) find(list, "Le rapport du Conseil").getParent()).findViewById(R.id.comment_reply).performClick();
        write("Très juste.");
        Host.settle(() -> { }, () -> article.getSupportFragmentManager().getBackStackEntryCount() == 1); // sent: the writing screen closes
        article.onBackPressed();
        View again = comments("Une réforme attendue.");
        assertEquals("cmartin", ((TextView) ((View) find(again, "Une réforme attendue.").getParent()).findViewById(R.id.user_name)).getText().toString());
        View answered = (View) find(again, "Le rapport du Conseil").getParent();
        answered.findViewById(R.id.more_layout).performClick();
        Host.settle(() -> { }, () -> find(again, "Très juste.") != null);
    }

    @Test
    public void aReportedCommentIsSentToTheServer() {
        View list = comments("Enfin une vraie concertation.");
        ((View) find(list, "Enfin une vraie concertation.").getParent()).findViewById(R.id.comment_report).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.comment_signal_background).getVisibility());
        list.findViewById(R.id.comment_signal_send).performClick();
        Host.settle(() -> { }, () -> !server.reportedComments().isEmpty());
        assertEquals(Collections.singletonList("c1"), server.reportedComments());
    }

    // a signed-in reader reports a mistake from the article's menu: the server gets its type, text and the article
    @Test
    public void aMistakeReportedFromTheArticleReachesTheServer() {
        signIn();
        reportMistake("Le rapport date de 2025.").performClick();
        Host.settle(() -> { }, () -> !server.mistakeReports().isEmpty());
        JsonObject sent = server.mistakeReports().get(0);
        assertEquals("Faute d'orthographe", sent.get("type").getAsString());
        assertTrue(sent.toString().contains("Le rapport date de 2025."));
        assertTrue(sent.toString().contains("retraites-consultation"));
    }

    // the reader leaves the writing screen before the server answers: a report, a comment refused for an expired token, then one the network loses
    @Test
    public void leavingBeforeTheAnswerKeepsTheArticleOpen() {
        signIn();
        View send = reportMistake("Le rapport date de 2025.");
        synchronized (server) { // the server answers once the screen is gone
            send.performClick();
            leave();
        }
        Host.settle(() -> { }, () -> !server.mistakeReports().isEmpty());
        waitForTheAnswer();

        CommonsBase.sAgoraToken = "expired";
        View list = comments("Enfin une vraie concertation.");
        list.findViewById(R.id.comment_write).performClick();
        int signIns = signInsAsked();
        synchronized (server) {
            write("Une réforme attendue.");
            leave();
        }
        Host.settle(() -> { }, () -> signInsAsked() > signIns); // the error is answered: a new sign-in is asked

        list.findViewById(R.id.comment_write).performClick();
        synchronized (server) {
            write("Une réforme attendue.");
            leave();
            server.stop();
        }
        waitForTheAnswer();
        assertFalse(article.isFinishing());
    }

    // back, and the screen's closing is over
    private void leave() {
        article.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int signInsAsked() {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(AgoraLoginFromTokenWorker.class.getName()).get().size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void waitForTheAnswer() {
        long until = System.currentTimeMillis() + 2000;
        Host.settle(() -> { }, () -> System.currentTimeMillis() > until);
    }
}
