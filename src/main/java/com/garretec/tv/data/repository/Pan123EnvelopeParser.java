/*
 * Unwraps a Pan123Envelope. On success it returns the payload. On failure it throws
 * CloudDriveError, carrying the ErrorType mapped from the envelope code, the code itself, the
 * message and an optional SetupGuide read from the error payload. The guide is found by
 * round-tripping the payload through Gson into a Map and reading its setupGuide entry. Every
 * throwable, including the CloudDriveError thrown here, leaves unwrap unchanged, with no wrapping.
 */
package com.garretec.tv.data.repository;

import com.google.gson.Gson;
import com.garretec.tv.data.cloud.CloudDriveError;
import com.garretec.tv.data.cloud.ErrorType;
import com.garretec.tv.data.cloud.SetupGuide;
import com.garretec.tv.data.network.pan123.dto.Pan123Envelope;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;

public final class Pan123EnvelopeParser {
    public static final <T> T unwrap(Pan123Envelope<T> envelope) {
        try {
            Object guideResult;
            Map map;
            List steps;
            if (!envelope.isSuccess()) {
                ErrorType fromCode = ErrorType.Companion.fromCode(envelope.getCode());
                Object data = envelope.getData();
                SetupGuide setupGuide = null;
                if (data != null) {
                    // Any failure while reading the optional setup guide leaves it null
                    try {
                        // Serializing and then parsing as Map lets this read setupGuide whatever
                        // class data has, but numbers come back as Double, so a step 2 is stored
                        // as "2.0".
                        String json = new Gson().toJson(data);
                        Object fromJson = new Gson().fromJson(json, Map.class);
                        if (!(fromJson instanceof Map)) {
                            fromJson = null;
                        }
                        map = (Map) fromJson;
                        Object obj = map != null ? map.get("setupGuide") : null;
                        Map map2 = obj instanceof Map ? (Map) obj : null;
                        if (map2 != null) {
                            Object obj2 = map2.get("title");
                            String str = obj2 instanceof String ? (String) obj2 : null;
                            // title is required: a missing or non-string title means no guide at
                            // all, while steps and helpUrl are optional.
                            if (str != null) {
                                Object obj3 = map2.get("steps");
                                List list = obj3 instanceof List ? (List) obj3 : null;
                                if (list != null) {
                                    ArrayList arrayList = new ArrayList();
                                    for (Object obj4 : list) {
                                        // Null steps are dropped and other values are kept as
                                        // their toString text, and a steps entry that is not a
                                        // list gives an empty list.
                                        String obj5 = obj4 != null ? obj4.toString() : null;
                                        if (obj5 != null) {
                                            arrayList.add(obj5);
                                        }
                                    }
                                    steps = arrayList;
                                } else {
                                    steps = EmptyList.INSTANCE;
                                }
                                Object obj6 = map2.get("helpUrl");
                                guideResult = new SetupGuide(str, steps, obj6 instanceof String ? (String) obj6 : null);
                            } else {
                                guideResult = null;
                            }
                        } else {
                            guideResult = null;
                        }
                    } catch (Throwable th) {
                        // Parse or cast failures are recorded here and turned into a null guide
                        // below, so they never replace the CloudDriveError being built.
                        guideResult = kotlin.ResultKt.createFailure(th);
                    }
                    if (guideResult instanceof kotlin.Result.Failure) {
                        guideResult = null;
                    }
                    setupGuide = (SetupGuide) guideResult;
                }
                int code = envelope.getCode();
                String message = envelope.getMessage();
                // With no message, the name of the mapped ErrorType constant becomes the message.
                throw new CloudDriveError(fromCode, code, message == null ? fromCode.name() : message, setupGuide);
            }
            if (envelope.getData() != null) {
                return envelope.getData();
            }
            // A successful envelope without data is still an error, reported as INTERNAL_ERROR
            // with the envelope's own code.
            throw new CloudDriveError(ErrorType.INTERNAL_ERROR, envelope.getCode(), "Pan123 envelope data is null", null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
