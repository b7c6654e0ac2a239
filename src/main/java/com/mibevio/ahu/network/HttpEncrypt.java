/*
 * Ways a request can be sent, each pairing extra HTTP headers with an optional default key: PB
 * carries both, TK only a header, and NONE neither.
 */
package com.mibevio.ahu.network;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public enum HttpEncrypt {

    PB(Arrays.asList(new BasicHeader[]{new BasicHeader("cert", "a")}), "YOUR_16_BYTE_KEY".getBytes()), TK(Arrays.asList(new BasicHeader[]{new BasicHeader("cert", "aaa")}), null), NONE(null, null);

    /**
     * Null for NONE, so code that reads headers or defaultKey has to allow for null.
     */
    public final List<? extends Header> headers;
    public final byte[] defaultKey;

    private HttpEncrypt(List<? extends Header> headers, byte[] key) {
        this.headers = headers;
        this.defaultKey = key;
    }

}
