/*
 * Lazily produces either a network client or a shader, as chosen by kind. The source object must
 * match that kind: a Call.Factory supplier for kind 0, a ShaderSpanStyle for any other kind.
 */
package data.lazy;

import app.compose.drawing.ShaderSpanStyle;

import app.network.CallFactoryNetworkClient;

import kotlin.jvm.functions.Function0;

import okhttp3.Call;

import geometry.SizeValue;

public final class LazyDataSupplier implements Function0 
            {
    public final int kind;
    public final Object source;

    public LazyDataSupplier(int kind, Object obj) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: 
                // The factory supplier is invoked again on each call, so a new client wraps
                // whatever factory it returns at that time; a source that is not a Function0
                // throws ClassCastException.
                Call.Factory factory = (Call.Factory)((Function0)this.source).invoke();
                return new CallFactoryNetworkClient(factory);
            default:
                // Any kind other than 0 takes this branch, so a wrong source type here also fails
                // with ClassCastException.
                ShaderSpanStyle shader = (ShaderSpanStyle)this.source;

                // 9205357640488583168L packs two NaN floats, i.e. a size that has not been set
                long size = ((SizeValue)shader.shaderState.getValue()).packedValue;
                // No shader is made while the size is unset or empty; invoke then returns null, so
                // callers must accept null until a real size is stored. The state is read again
                // for each check and for createShader.
                if (size != 9205357640488583168L && !SizeValue.isEmpty(((SizeValue)shader.shaderState.getValue()).packedValue)) {
                    return shader.brush.createShader(((SizeValue)shader.shaderState.getValue()).packedValue);
                } else {
                    return null;
                }
        }
    }
}
