package fr.fentefen.lefigarov3.utils

import android.content.Context
import android.content.Intent

import fr.fentefen.lefigarov3.GraphQLCategories
import fr.fentefen.lefigarov3.ui.activities.SectionActivity

object ArticleHPActivityHelper {

    fun openSingleSectionCategoryActivity(context: Context, categoryId: Long?, label: String?, displayLabel: String?,
                                          typeRanking: String?, url: String?) {
        // A null categoryId falls back to GraphQLCategories.MAIN_HP.
        context.startActivity(Intent(context, SectionActivity::class.java)
            .putExtra("category_id", categoryId ?: GraphQLCategories.MAIN_HP)
            .putExtra("label", label)
            .putExtra("display_label", displayLabel)
            .putExtra("type_ranking", typeRanking)
            .putExtra("url", url))
    }
}
