package fr.fentefen.lefigarov3.communication;

/** The media GraphQL API: the same server and client as the content's (GraphQLRestClient). */
public class MediaGraphQLRestClient {

    private MediaGraphQLRestClient() { }

    /**
     * Returns the very instance of GraphQLRestClient, so media and content calls share one client.
     */
    public static GraphQLApiCalls getRestGraphQL() {
        return GraphQLRestClient.getRestGraphQL();
    }
}
