package io.dravafen.sdk.vitaapi.VitaData;

/**
 * Body of POST /data/rawdata, serialised by Gson under these field names.
 */
public class RawData {
    private String source;
    private String sourceUserId;
    /** "bulk" for the first upload of a source, "subscription" after it. */
    private String type;
    /** The readings, as JSON text. */
    private String data;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
