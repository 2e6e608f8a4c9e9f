package fr.fentefen.lefigarov3.data.model.graphql.helper

class MainResponse(val data: DataResponse) {
    fun getArticles() = data.articles
    fun getHPItems() = data.hpItems
    fun getName() = data.section.name
}
