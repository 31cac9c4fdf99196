/*
 * Plugs Gson into Retrofit as the JSON converter, built through create from a Gson the caller
 * supplies. Response bodies become typed objects through a Gson TypeAdapter, except that a
 * response whose whole type is String returns the raw body text. Request bodies are written by
 * GsonRequestBodyConverter with the same Gson.
 */
package singapore.alpha.wzb.tlibrary.net.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {

    public static GsonConverterFactory create(Gson gson){
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * Rejecting null here makes a missing Gson fail when the factory is created, not on the first
     * request.
     */
    private GsonConverterFactory(Gson gson){
        if(gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody,?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        // String responses are handed back as the raw body text
        if(String.class.equals(type)) {
            return new Converter<ResponseBody,String>() {
                @Override
                public String convert(ResponseBody responseBody) throws IOException {
                    // string() reads the entire body into memory and closes it.
                    return responseBody.string();
                }
            };
        }

        // Wrapped types such as BaseResponse<String> are not String itself, so they take this Gson
        // path.
        return new GsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?,RequestBody> requestBodyConverter(Type type,
                                                         Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter,type,methodAnnotations);
    }
}
