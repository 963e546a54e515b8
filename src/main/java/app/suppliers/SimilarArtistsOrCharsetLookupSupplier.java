/*
 * A three-way Function0: 0 calls GetSimilarArtistsRequest.c(), 1 looks up the Big5 charset without
 * letting a lookup failure escape, and any other int calls GetProgramsDto.d().
 */
package app.suppliers;

import java.nio.charset.Charset;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GetProgramsDto;
import org.jellyfin.sdk.model.api.request.GetSimilarArtistsRequest;
import com.garretec.tv.data.subtitle.CharsetDetector;

public final class SimilarArtistsOrCharsetLookupSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public SimilarArtistsOrCharsetLookupSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetSimilarArtistsRequest.c();
            case 1:
                CharsetDetector.INSTANCE.getClass();
                // Yields null when the charset is not supported
                Object result;
                try {
                    result = Charset.forName("Big5");
                } catch (Throwable th) {
                    result = O5.p_2.a(th);
                }
                // A successful lookup passes through as the Charset; a value of type O5.o_2.a_2
                // becomes null.
                return (Charset) (result instanceof O5.o_2.a_2 ? null : result);
            default:
                return GetProgramsDto.d();
        }
    }
}
