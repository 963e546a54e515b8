/*
 * Exposes one FocusStatus, created when the class initializes, through a static final field.
 */
package serialization;

import org.jetbrains.annotations.NotNull;

public final class SerializersModuleHolder {
@NotNull
public static final FocusStatus instance = new FocusStatus();
}
