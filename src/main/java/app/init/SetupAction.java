/*
 * One Function1 class stands for three single-argument calls, chosen by the variant fixed at
 * construction; invoke casts its argument to the type that call expects and returns that call's
 * result.
 */
package app.init;

import com.mikepenz.aboutlibraries.util.AndroidParserKt;

import io.ktor.server.application.Application;
import io.ktor.server.engine.EmbeddedServerKt;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.koin.androidx.fragment.koin.KoinApplicationExtKt;

public final class SetupAction implements Function1 {
public final int variant;
public SetupAction(int i){
this.variant = i;
}

   @Override
   public final Object invoke(Object p0) {
      // Any variant other than 0 or 1 takes the JSONObject path, and an argument of the wrong type
      // fails with ClassCastException.
      switch(this.variant){
         case 1:{
            Application route = (Application)p0;
            return EmbeddedServerKt.e(route);
         }
         case 0:{
            return KoinApplicationExtKt.a((org.koin.core.module.Module)p0);
         }
         default:{
            JSONObject o = (JSONObject)p0;
            return AndroidParserKt.a(o);
         }
      }
   }
}
