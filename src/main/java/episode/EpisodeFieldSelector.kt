package episode

import com.garretec.mobile.ui.player.models.EpisodeItem
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition

/** Shared selector: 0 reads the episode number, 1 delegates to BeanDefinition, anything else yields Unit. */
class EpisodeFieldSelector(val kind: Int) : Function1<Any?, Any?> {
    /**
     * The cast depends on kind: a mismatched argument type throws ClassCastException instead of
     * returning null.
     */
    override fun invoke(obj: Any?): Any? = when (kind) {
        0 -> (obj as EpisodeItem).episodeNumber
        1 -> BeanDefinition.a(obj as KClass<*>)
        else -> Unit
    }
}
