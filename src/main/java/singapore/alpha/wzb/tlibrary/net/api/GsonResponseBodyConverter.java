/*
 * Turns a Retrofit response body into T. convert casts its argument to ResponseBody, and
 * fromResponseBody reads the whole body as text, logs it and parses it with the stored
 * TypeAdapter.
 */
package singapore.alpha.wzb.tlibrary.net.api;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class GsonResponseBodyConverter<T> implements Converter {
    private final TypeAdapter<T> adapter;
    @Override
    public Object convert(Object value) throws IOException {
        return fromResponseBody((ResponseBody) value);
    }

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public T fromResponseBody(ResponseBody value) throws IOException {
        // string() buffers the entire body and closes it, so the body cannot be read a second
        // time.
        String res = value.string();
        LogHelper.logError("convert data=="+res);
        return adapter.fromJson(res);

    }
}
