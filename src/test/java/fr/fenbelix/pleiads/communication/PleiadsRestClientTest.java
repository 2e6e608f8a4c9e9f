package fr.fenbelix.pleiads.communication;

import static org.junit.Assert.assertEquals;

import fr.fenbelix.pleiads.data.model.Brick;
import fr.fenbelix.pleiads.data.model.Pleiads;
import fr.fenbelix.pleiads.data.model.PleiadsMedia;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A story comes from the server by id or url, and its decision tree takes the bricks it reveals. */
@RunWith(RobolectricTestRunner.class)
public class PleiadsRestClientTest {

    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void storyIsFormattedAroundItsDecisionTree() throws Exception {
        Pleiads story = PleiadsRestClient.get().getPlaiadsById("901").execute().body();
        // The assertions below read the story only after formatBricks, including the total of 7
        // and the tree's media linked to real bricks.
        story.formatBricks();

        assertEquals(7, story.getTotalNumberOfBricks());
        Brick tree = story.getBricks().get(3);
        assertEquals(Brick.TYPE.DECISION_TREE, tree.getType());
        assertEquals(2, tree.getMedias().size());
        PleiadsMedia red = tree.getMedias().get(0);
        assertEquals(5L, red.getRealBrickAssociated().get(0).getId());
        assertEquals(Pleiads.ARROW_ANIMATION.DOWN, story.getArrowAnimation());
        // The url lookup must land on the same story as id 901.
        assertEquals(901L, PleiadsRestClient.get().getPlaiadsByUrl("https://www.lefigaro.fr/stories/vendanges").execute().body().getId());
        // An id the server has no story for comes back as a 404, read through code(), since body()
        // is null on a failed response.
        assertEquals(404, PleiadsRestClient.get().getPlaiadsById("902").execute().code());
    }

}
