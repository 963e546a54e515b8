/*
 * Base for JSON primitive values: subclasses supply their text through getContent, and toString
 * returns exactly that text, so a primitive prints as its raw content.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonPrimitiveSerializer.class)
public abstract class JsonPrimitive extends JsonElement2 {
   @NotNull
   public static final Companion Companion = new Companion();

   @NotNull
   public abstract String getContent();

   @Override
   @NotNull
   public String toString() {
      return this.getContent();
   }

   public static final class Companion {
      @NotNull
      public final KSerializer<JsonPrimitive> serializer() {
         return JsonPrimitiveSerializer.INSTANCE;
      }
   }
}
