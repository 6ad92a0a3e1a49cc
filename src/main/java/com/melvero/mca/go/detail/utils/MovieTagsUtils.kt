package com.melvero.mca.go.detail.utils

import com.melvero.mca.gvpclient.model.MovieTag

/**
 * Class with utils for managing user movie tags
 */
object MovieTagsUtils {
    /**
     * Get a movieTag list from a user movieTag list, just filtering by contentId
     * @param contentId id of the content to keep tags for
     * @param movieTags user movie tags, may be null
     * @return the tags whose movieId is contentId
     */
    @JvmStatic
    fun getMovieTagsFromUserMovieTags(contentId: Long, movieTags: List<MovieTag>?): List<MovieTag> {
        // A new list is always returned, empty rather than null when no tags are given.
        val filteredTags: MutableList<MovieTag> = mutableListOf()
        if (movieTags != null && !movieTags.isEmpty()) {
            // Input order is kept, and duplicate tags for the content are all kept.
            movieTags
                    .filter { it.movieId == contentId }
                    .mapTo(filteredTags) { it }
        }
        return filteredTags
    }
}
