package com.mivanix.gdprdnk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the URL once and caches the parsed JSON, so later keys read the same response.
 */
public class JsonGetter {
    String url;
    GDPRRequest requester;
    JSONObject response;
    Boolean statusOk;

    JsonGetter(String aUrl) {
        url = aUrl;
        requester = new GDPRRequest();
        statusOk = false;
    }

    /**
     * Returns null only when there is no requester; a JSON error is thrown as an IOException. When
     * tagName is not empty the cache holds only that nested object, and nothing is cached until it
     * is found.
     */
    public String ParseJsonResponse(String parseKey,
                                    String statusOkstr,
                                    String tagName,
                                    boolean NeedCheckStatus) throws IOException {
        if(requester == null)
            return null;
        try {
            if(response == null)
            {
                String resp = requester.SendRequest(url);
                if(resp == null)
                    return null;

                JSONObject parsed = new JSONObject(resp);
                // statusOk is computed but never changes what is returned.
                if (!NeedCheckStatus)
                    statusOk = true;
                else
                    statusOk = parsed.getString("status").equals(statusOkstr);
                response = "".equals(tagName) ? parsed : parsed.getJSONObject(tagName);
            }

            return response.getString(parseKey);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }
}
