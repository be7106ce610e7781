/*
 * Retrofit converter factory for bodies declared as String only. Responses are read whole and
 * returned as text, and request strings are sent as text/plain. Any other type returns null, which
 * makes Retrofit try the next registered factory. This factory therefore has to be registered
 * before any factory that accepts every type.
 */
package io.dravafen.sdk.vitaapi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads and writes String bodies as plain text; other types are left to the next factory.
 */
public class ToStringConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            // ResponseBody.string() reads the whole body into memory, decodes it with the
            // Content-Type charset (UTF-8 if none is given) and closes the body.
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            // With no charset in the media type, OkHttp encodes the string as UTF-8 and sends
            // "text/plain; charset=utf-8".
            return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
        }
        return null;
    }
}
