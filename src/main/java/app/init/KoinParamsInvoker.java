/*
 * Adapts a two-argument function call into a Koin call: it casts the arguments to Scope and
 * ParametersHolder and returns whatever KoinApplicationExtKt.b produces.
 */
package app.init;

import kotlin.jvm.functions.Function2;

import org.koin.androidx.fragment.koin.KoinApplicationExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class KoinParamsInvoker implements Function2 {
   @Override
   public final Object invoke(Object scope, Object parameters) {
      return KoinApplicationExtKt.b((Scope)scope, (ParametersHolder)parameters);
   }
}
