/*
 * Lists the states the movies screen can show: loading, the category list, one category's movies
 * along with its name, or an error message.
 */
package com.ralsanix.unittv.ui.movies

import com.ralsanix.unittv.data.model.VodCategory
import com.ralsanix.unittv.data.model.VodStream

sealed class MoviesState {
    object Loading : MoviesState()
    data class CategoriesLoaded(val categories: List<VodCategory>) : MoviesState()
    data class MoviesLoaded(val movies: List<VodStream>, val categoryName: String) : MoviesState()
    data class Error(val message: String) : MoviesState()
}
