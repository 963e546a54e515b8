/*
 * Abstract root of the JSON element types; its annotation and Companion.serializer both point
 * kotlinx.serialization at the single JsonElementSerializer instance, so encoding and decoding go
 * through that custom serializer.
 */
package app.json.model;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

@Serializable(with = JsonElementSerializer.class)
public abstract class JsonElement2 {
   @NotNull
   public static final Companion Companion = new Companion();

   public static final class Companion {
      @NotNull
      public final KSerializer<JsonElement2> serializer() {
         return JsonElementSerializer.INSTANCE;
      }
   }
}
