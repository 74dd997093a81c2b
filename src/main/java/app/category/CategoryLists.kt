/*
 * Builds the default library category list in a fixed order, with Home, Songs, Albums, Artists and
 * Playlists enabled and Genres, Folder and Search disabled; each call returns a new list.
 */
package app.category

import com.belvinex.music.model.CategoryInfo
import com.belvinex.music.util.PreferenceUtil

object CategoryLists {
    @JvmStatic
    fun defaultCategories(util: PreferenceUtil): List<CategoryInfo> {
        return listOf(
            CategoryInfo(CategoryInfo.Category.Home, true),
            CategoryInfo(CategoryInfo.Category.Songs, true),
            CategoryInfo(CategoryInfo.Category.Albums, true),
            CategoryInfo(CategoryInfo.Category.Artists, true),
            CategoryInfo(CategoryInfo.Category.Playlists, true),
            CategoryInfo(CategoryInfo.Category.Genres, false),
            CategoryInfo(CategoryInfo.Category.Folder, false),
            CategoryInfo(CategoryInfo.Category.Search, false)
        )
    }
}
