/*
 * A three-way Function0: variant 0 calls GetSimilarAlbumsRequest.a(), 1 looks up the GB18030
 * charset, and any other int calls GetProgramsDto.i().
 */
package app.suppliers;

import java.nio.charset.Charset;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.GetProgramsDto;
import org.jellyfin.sdk.model.api.request.GetSimilarAlbumsRequest;
import com.garretec.tv.data.subtitle.CharsetDetector;

public final class SimilarAlbumsOrCharsetSupplier implements Function0 {
    // Selects which value invoke() produces
    public final int variant;

    public SimilarAlbumsOrCharsetSupplier(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return GetSimilarAlbumsRequest.a();
            case 1:
                CharsetDetector.INSTANCE.getClass();
                // No exception is caught here, so if the runtime lacks GB18030, Charset.forName
                // throws out of invoke().
                return Charset.forName("GB18030");
            default:
                return GetProgramsDto.i();
        }
    }
}
