/*
 * Abstract registry lookups for kotlinx serialization. It finds a polymorphic deserializer by an
 * optional name and base class, a polymorphic encoder for a value, or a serializer for a class
 * given its type-argument serializers. It also reports whether it holds nothing. Each lookup is
 * annotated @Nullable, so callers must handle a null result.
 */
package serialization;

import java.util.List;

import kotlin.reflect.KClass;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.ExperimentalSerializationApi;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SerializersModule {

@ExperimentalSerializationApi
@Nullable
public abstract DeserializationStrategy findPolymorphicSerializer(@Nullable String str, @NotNull KClass baseClass);

@ExperimentalSerializationApi
@Nullable
public abstract <T> SerializationStrategy<T> findPolymorphicEncoder(@NotNull KClass<? super T> kClass, @NotNull T value);

@ExperimentalSerializationApi
@Nullable
public abstract <T> KSerializer<T> findSerializer(@NotNull KClass<T> kClass, @NotNull List<? extends KSerializer<?>> list);

public abstract boolean isEmpty();
}
