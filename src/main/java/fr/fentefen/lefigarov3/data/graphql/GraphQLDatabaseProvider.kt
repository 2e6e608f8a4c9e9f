package fr.fentefen.lefigarov3.data.graphql

/**
 * Content provider for the SQLite Database directly managed in app.
 */
class GraphQLDatabaseProvider : GraphQLAbstractDatabaseProvider() {
    override fun onCreate(): Boolean {
        // With a null context, openHelper stays unset, yet onCreate still returns true.
        context?.let { openHelper = GraphQLDatabaseHelper.getInstance(it) }
        return true
    }
}
