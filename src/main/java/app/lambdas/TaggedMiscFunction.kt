package app.lambdas

import com.garretec.tv.data.api.TmdbCountry
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.scraper.MediaScraper
import textstyle.IntWrapper

/**
 * Function that runs one of several small bodies, chosen by [tag].
 */
class TaggedMiscFunction(@JvmField val tag: Int) : Function1<Any?, Any?> {
    /**
     * Tags other than 0 and 1 all run the country branch.
     */
    override fun invoke(arg: Any?): Any? = when (tag) {
        0 -> {
            // Throws for null or non-Int input.
            val intValue = arg as Int
            IntWrapper(intValue)
        }
        1 -> {
            val path = arg as String
            // Passes the path to businessUrl unchanged.
            GuangYaPanApi.Companion.businessUrl(path)
        }
        else -> {
            val country = arg as TmdbCountry
            // loads the scraper class
            MediaScraper.Companion
            // Yields only the iso_3166_1 field.
            country.iso_3166_1
        }
    }
}
