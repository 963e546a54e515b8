/*
 * Singleton primitive for JSON null: its content is always the literal "null", which the inherited
 * JsonPrimitive.toString also returns, and serialization goes through the JsonNullSerializer
 * instance.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonNullSerializer.class)
public final class JsonNull extends JsonPrimitive {
   @NotNull
   public static final JsonNull INSTANCE = new JsonNull();
   @NotNull
   public static final String NULL_LITERAL = "null";

   @Override
   @NotNull
   public final String getContent() {
      return NULL_LITERAL;
   }

   @NotNull
   public final KSerializer<JsonNull> serializer() {
      return JsonNullSerializer.INSTANCE;
   }
}
