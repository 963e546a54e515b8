/*
 * Pins the sort rules with three items chosen so that each field orders them differently. c has
 * year 0 and no rating, b has no lastAddedAt, and the titles mix upper and lower case. Together
 * they cover missing values and locale collation in both directions.
 */
package app.media.sort

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.text.Collator
import java.util.Locale

class SortRulesTest {
    private val items = listOf(
        MediaSortValues("a", "Beta", year = 2001, rating = 7.5, firstAddedAt = 300L, lastAddedAt = 900L),
        MediaSortValues("b", "alpha", year = 1999, rating = 8.1, firstAddedAt = 100L),
        MediaSortValues("c", "Gamma", year = 0, rating = null, firstAddedAt = 200L, lastAddedAt = 500L),
    )

    /**
     * The English Collator puts "alpha" before "Beta", whereas plain String comparison would put
     * uppercase titles first.
     */
    private fun sorted(field: SortField, direction: SortDirection) =
        items.sortedWith(SortComparator(MediaSortSelection(field, direction), Collator.getInstance(Locale.ENGLISH))).map { it.id }

    @Test
    fun sortsByEachFieldAndDirectionWithMissingValuesLast() {
        assertEquals(listOf("b", "a", "c"), sorted(SortField.title, SortDirection.ascending))
        assertEquals(listOf("c", "a", "b"), sorted(SortField.title, SortDirection.descending))
        // Year 0 counts as missing, so c stays last both ascending and descending while 1999 and
        // 2001 swap places.
        assertEquals(listOf("b", "a", "c"), sorted(SortField.year, SortDirection.ascending))
        assertEquals(listOf("a", "b", "c"), sorted(SortField.year, SortDirection.descending))
        // The null rating of c stays last in both directions.
        assertEquals(listOf("a", "b", "c"), sorted(SortField.rating, SortDirection.ascending))
        assertEquals(listOf("b", "a", "c"), sorted(SortField.rating, SortDirection.descending))
        // dateAdded orders by firstAddedAt: 300, 200 and 100 give a, c, b.
        assertEquals(listOf("a", "c", "b"), sorted(SortField.dateAdded, SortDirection.descending))
        assertEquals(listOf("a", "c", "b"), sorted(SortField.lastUpdated, SortDirection.descending))
        // b has no lastAddedAt, yet it comes first ascending and last descending, so for this
        // field its absence orders like a low value instead of staying last.
        assertEquals(listOf("b", "c", "a"), sorted(SortField.lastUpdated, SortDirection.ascending))
    }

    @Test
    fun sortModeKeepsOriginalOrderOrSortsDescending() {
        // original returns the items in their given order, while rating and year sort descending.
        assertEquals(items, SortMode.original.sortItems(items) { it })
        assertEquals(listOf("b", "a", "c"), SortMode.rating.sortItems(items) { it }.map { it.id })
        assertEquals(listOf("a", "b", "c"), SortMode.year.sortItems(items) { it }.map { it.id })
    }

    @Test
    fun selectionParsesOptionNamesAndFormatsQueries() {
        // parse takes the option enum names, here "YEAR" and "DESCENDING"; the !! fails the test
        // if it returns null.
        val selection = MediaSortSelection.parse(SortOption.YEAR.name, SortOrder2.DESCENDING.name)!!
        assertEquals(MediaSortSelection(SortField.year, SortDirection.descending), selection)
        assertEquals("year:descending", selection.toQueryString())
        assertEquals("ProductionYear", selection.sqlFieldName)
        // The query string uses "name" for the title field, and the default selection's SQL field
        // is DateCreated.
        assertEquals("name:ascending", MediaSortSelection(SortField.title, SortDirection.ascending).toQueryString())
        assertEquals("DateCreated", MediaSortSelection().sqlFieldName)
        // The lowercase "year" is not accepted as an option name, so parse returns null.
        assertNull(MediaSortSelection.parse("year", "DESCENDING"))
    }
}
