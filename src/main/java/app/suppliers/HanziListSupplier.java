/*
 * Kotlin Function0 with three branches chosen by caseIndex: two return freshly built kotlinx
 * serializers and one builds an insertion-ordered set of characters from a fixed literal. Every
 * invoke constructs new objects, so callers that need one shared instance must cache the result
 * themselves.
 */
package app.suppliers;

import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;
import org.jellyfin.sdk.model.serializer.UUIDSerializer;

import com.garretec.tv.data.subtitle.CharsetDetector;

/**
 * Returns one of several values, chosen by the index given at construction.
 */
public final class HanziListSupplier implements Function0<Object> {
    public final int caseIndex;
    public HanziListSupplier(int ci) { this.caseIndex = ci; }
    @Override
    public Object invoke() {
        // Index 0 returns a bare UUIDSerializer and index 1 builds the character set. Every other
        // value, 2 or negative alike, returns a list serializer whose element serializer is a new
        // UUIDSerializer.
        switch (caseIndex) {
            case 0:
                // GetSimilarArtistsRequest's first child serializer
                return new UUIDSerializer();
            case 1: {
                CharsetDetector charsetDetector = CharsetDetector.INSTANCE;
                // Insertion-ordered set of every character in the list below
                Collection<Character> collection = new LinkedHashSet<>(MapsKt.mapCapacity(128));
                // The loop reads exactly the first 438 chars of the literal. That bound must not
                // exceed the literal's length, or charAt throws StringIndexOutOfBoundsException; a
                // smaller bound would silently drop the tail.
                for (int index = 0; index < 438; index++) {
                    // Each char is boxed to Character before add. A character that is already
                    // present is ignored and keeps the slot of its first occurrence, so a literal
                    // with repeats yields fewer than 438 entries.
                    collection.add("\u7684\u4e00\u662f\u4e0d\u4e86\u4eba\u6211\u5728\u6709\u4ed6\u8fd9\u4e2d\u5927\u6765\u4e0a\u56fd\u4e2a\u5230\u8bf4\u4eec\u4e3a\u5b50\u548c\u4f60\u5730\u51fa\u9053\u4e5f\u65f6\u5e74\u5f97\u5c31\u90a3\u8981\u4e0b\u4ee5\u751f\u4f1a\u81ea\u7740\u53bb\u4e4b\u8fc7\u5bb6\u5b66\u5bf9\u53ef\u5979\u91cc\u540e\u5c0f\u4e48\u5fc3\u591a\u5929\u800c\u80fd\u597d\u90fd\u7136\u6ca1\u65e5\u4e8e\u8d77\u8fd8\u53d1\u6210\u4e8b\u53ea\u4f5c\u5f53\u60f3\u770b\u6587\u65e0\u5f00\u624b\u5341\u7528\u4e3b\u884c\u65b9\u53c8\u5982\u524d\u6240\u672c\u89c1\u7ecf\u5934\u9762\u516c\u540c\u4e09\u5df2\u8001\u4ece\u52a8\u4e24\u957f\u77e5\u6c11\u6837\u73b0\u5206\u5c06\u5916\u4f46\u8eab\u4e9b\u4e0e\u9ad8\u610f\u8fdb\u628a\u6cd5\u6b64\u5b9e\u56de\u4e8c\u7406\u7f8e\u70b9\u6708\u660e\u5176\u79cd\u58f0\u5168\u5de5\u8bdd\u513f\u8005\u5411\u60c5\u90e8\u6b63\u540d\u5b9a\u5973\u95ee\u529b\u673a\u7ed9\u7b49\u51e0\u5f88\u4e1a\u6700\u95f4\u65b0\u4ec0\u6253\u4fbf\u4f4d\u56e0\u91cd\u88ab\u8d70\u7535\u56db\u7b2c\u95e8\u76f8\u6b21\u4e1c\u653f\u6d77\u53e3\u4f7f\u6559\u897f\u518d\u5e73\u771f\u542c\u4e16\u6c14\u4fe1\u5317\u5c11\u5173\u5e76\u5185\u52a0\u5316\u7531\u5374\u4ee3\u519b\u4ea7\u5165\u5148\u5c71\u65e0\u6bd4\u547d\u522b\u5417\u5427\u554a\u5462\u7231\u7238\u5988\u5c81\u8ba9\u505a\u544a\u522b\u6b7b\u5403\u559d\u94b1\u8c22\u8bf7\u5bf9\u4e0d\u8d77\u7684\u4e00\u662f\u4e0d\u4e86\u4eba\u6211\u5728\u6709\u4ed6\u9019\u4e2d\u5927\u4f86\u4e0a\u570b\u500b\u5230\u8aaa\u5011\u70ba\u5b50\u548c\u4f60\u5730\u51fa\u9053\u4e5f\u6642\u5e74\u5f97\u5c31\u90a3\u8981\u4e0b\u4ee5\u751f\u6703\u81ea\u8457\u53bb\u4e4b\u904e\u5bb6\u5b78\u5c0d\u53ef\u5979\u88e1\u5f8c\u5c0f\u9ebc\u5fc3\u591a\u5929\u800c\u80fd\u597d\u90fd\u7136\u6c92\u65e5\u65bc\u8d77\u9084\u767c\u6210\u4e8b\u53ea\u4f5c\u7576\u60f3\u770b\u6587\u7121\u958b\u624b\u5341\u7528\u4e3b\u884c\u65b9\u53c8\u5982\u524d\u6240\u672c\u898b\u7d93\u982d\u9762\u516c\u540c\u4e09\u5df2\u8001\u5f9e\u52d5\u5169\u9577\u77e5\u6c11\u6a23\u73fe\u5206\u5c07\u5916\u4f46\u8eab\u4e9b\u8207\u9ad8\u610f\u9032\u628a\u6cd5\u6b64\u5be6\u56de\u4e8c\u7406\u7f8e\u9ede\u6708\u660e\u5176\u7a2e\u8072\u5168\u5de5\u8a71\u5152\u8005\u5411\u60c5\u90e8\u6b63\u540d\u5b9a\u5973\u554f\u529b\u6a5f\u7d66\u7b49\u5e7e\u5f88\u696d\u6700\u9593\u65b0\u4ec0\u6253\u4fbf\u4f4d\u56e0\u91cd\u88ab\u8d70\u96fb\u56db\u7b2c\u9580\u76f8\u6b21\u6771\u653f\u6d77\u53e3\u4f7f\u6559\u897f\u518d\u5e73\u771f\u807d\u4e16\u6c23\u4fe1\u5317\u5c11\u95dc\u4e26\u5167\u52a0\u5316\u7531\u537b\u4ee3\u8ecd\u7522\u5165\u5148\u5c71\u7121\u6bd4\u547d\u5225\u55ce\u5427\u554a\u5462\u611b\u7238\u5abd\u6b72\u8b93\u505a\u544a\u5225\u6b7b\u5403\u559d\u9322\u8b1d\u8acb\u5c0d\u4e0d\u8d77"
                            .charAt(index));
                }
                // Iteration order of the returned set follows first appearance in the literal.
                return collection;
            }
            default:
                // GetProgramsDto's first child serializer
                return new ArrayListSerializer<>(new UUIDSerializer());
        }
    }
}
