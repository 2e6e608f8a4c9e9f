/*
 * Holds an author's type and name, plus an id that may be null.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Author(val type: AuthorType, val name: String, val id: String?)
