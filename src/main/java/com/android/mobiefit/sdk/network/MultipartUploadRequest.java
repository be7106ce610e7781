/*
 * Builds the whole body in memory when Volley asks for it: one part per text field from
 * getParams(), then one part per file from getByteData(), each opened by a boundary line, all
 * closed by the final "--boundary--" line. The boundary is fixed per request object, so
 * getBodyContentType() and getBody() agree on it. Responses are passed on unparsed, with cache
 * headers taken from HttpHeaderParser.
 */
package com.android.mobiefit.sdk.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * A Volley request that posts multipart/form-data: the text fields of getParams() and the files
 * of getByteData(). Subclasses supply both (MultipartUploadRequestManager puts the JSON in field
 * "meta" and the image in "image_file"). The raw NetworkResponse is delivered.
 */
public class MultipartUploadRequest extends Request<NetworkResponse> {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String LINE_END = "\r\n";

    private final Response.Listener<NetworkResponse> mListener;
    /**
     * Made from the creation time in milliseconds; the same text must not occur inside any field
     * value or file data, or the server would split the body there.
     */
    private final String mBoundary = "mobiefit-" + System.currentTimeMillis();

    public MultipartUploadRequest(Context context, int method, JSONObject json, byte[] image, String url,
                                  Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Files to send, keyed by form field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // A subclass overrides this; null or an empty map yields a body with only the text fields
        // and the closing boundary.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> field : params.entrySet()) {
                    write(body, "--" + mBoundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                            + field.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> file : files.entrySet()) {
                    DataPart part = file.getValue();
                    write(body, "--" + mBoundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + part.fileName + "\"" + LINE_END
                            + "Content-Type: " + part.getType() + LINE_END + LINE_END);
                    // The raw bytes go in without any encoding; the CRLF written after them ends
                    // the part before the next boundary.
                    body.write(part.data);
                    write(body, LINE_END);
                }
            }
            // The closing boundary carries two trailing dashes; without it the server cannot tell
            // that the last part has ended.
            write(body, "--" + mBoundary + "--" + LINE_END);
        } catch (IOException e) {
            // Writes to a ByteArrayOutputStream are the only source of IOException here; it is
            // rethrown as AuthFailureError because that is the only checked exception getBody may
            // throw.
            throw new AuthFailureError("Cannot build the multipart body", e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(UTF8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * A file of the form: its name and content.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        private String getType() {
            // Guessed from the file name's extension, e.g. "photo.jpg" gives "image/jpeg"; unknown
            // extensions fall back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(fileName);
            return type != null ? type : "application/octet-stream";
        }
    }
}
