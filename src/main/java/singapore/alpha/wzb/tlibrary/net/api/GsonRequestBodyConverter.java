/*
 * Turns an outgoing value into a JSON request body for Retrofit. convert casts its argument to T
 * and passes it to toRequestBody. toRequestBody serializes the value with the stored Gson, logs
 * the declared type and wraps the text in an OkHttp RequestBody.
 */
package singapore.alpha.wzb.tlibrary.net.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class GsonRequestBodyConverter<T> implements Converter{
    /**
     * Shared by every instance. It labels each body as JSON in UTF-8, and OkHttp encodes the
     * string with that charset when it creates the body.
     */
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset utf8Charset = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Type type;
    private Annotation[] annotations;

    @Override
    public Object convert(Object value) throws IOException {
        // T is erased, so this cast never throws here, and Gson serializes by the runtime class of
        // the value.
        return toRequestBody((T) value);
    }

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type, Annotation[] annotations) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
        this.annotations = annotations;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        String json = gson.toJson(value);
        // Logs the declared type, not the JSON payload.
        LogHelper.logWarning("RequestBody=="+type);
        return RequestBody.create(mediaType,json);
    }
}
