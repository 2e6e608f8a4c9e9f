package fr.fentefen.lefigarov3.data.graphql

/**
 * Interface to access database in package.
 */

interface GraphQLDatabaseInterface {

    /**
     * the database helper
     */
    val graphQLDatabase: GraphQLAbstractDatabaseHelper
}
