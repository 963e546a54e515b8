/*
 * Models the stages of loading categories: idle, loading, loaded categories, or a classified
 * failure.
 */
package emby.category

sealed class CategoriesState {
    object Idle : CategoriesState()
    object Loading : CategoriesState()
    data class Success(val categories: List<EmbyCategoryUiModel>) : CategoriesState()
    data class Error(val error: LoadFailure) : CategoriesState()
}
