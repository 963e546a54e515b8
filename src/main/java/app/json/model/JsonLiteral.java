/*
 * A Json subclass that adds nothing; its constructor only forwards both arguments.
 */
package app.json.model;

import app.serialization.SerialFormat;

public final class JsonLiteral extends Json {
   public JsonLiteral(JsonConfig json, SerialFormat content) {
      super(json, content);
   }
}
