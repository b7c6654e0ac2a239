// Stand-in for the bundled org.apach.mjson JSON object: hands on to org.json.JSONObject.
package org.apach.mjson;

import org.json.JSONException;
import org.json.JSONObject;

public class MJSONObject extends JSONObject {

    public MJSONObject(String json) throws JSONException {
        super(json);
    }
}
