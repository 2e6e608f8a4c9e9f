/*
 * Pairs a category name with its numeric categoryId.
 */
package fr.fentefen.lefigarov3.data.model.helper

class WidgetOfflineCategory(val name: String, val categoryId: Long)
