/*
 * Exposes ProfileConditionsBuilder.a as a Function1 by casting the argument to Boolean; any other
 * argument type throws ClassCastException.
 */
package jellyfin.profile;

import kotlin.jvm.functions.Function1;

import org.jellyfin.sdk.model.deviceprofile.ProfileConditionsBuilder;

public final class ProfileConditionsBooleanMapper implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return ProfileConditionsBuilder.a((Boolean)value);
    }
}
