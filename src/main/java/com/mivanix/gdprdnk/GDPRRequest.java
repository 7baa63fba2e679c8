package com.mivanix.gdprdnk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class GDPRRequest {

    /**
     * Empty URL gives an empty string without any request. Errors after opening, an error status
     * among them, are logged and thrown on, so callers can tell them apart from an empty body.
     */
    public String SendRequest(String urlString) throws IOException {
        if(urlString.length()==0)
            return "";
        String respStr = "";

        URL url = new URL(urlString);
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.connect();

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are joined without separators; the body is read whole into memory.
            while ((line = br.readLine()) != null) {
                response.append(line);
            }
            respStr = response.toString();
        } catch (Exception e) {
            Log.d("GDPR", "REQUEST ERROR: " + e.getMessage());
            System.out.println(e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        return respStr;
    }
}
