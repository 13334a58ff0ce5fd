/*
 * Runs HTTP GET and POST requests on an AsyncTask and reports the outcome to a ResponseCallback on
 * the main thread. open configures a one-shot AsyncRequest. Its doInBackground turns the Bundle
 * into a URL-encoded query string, which goes after "?" for GET or into the body for POST, and
 * reads the body only on status 200. onPostExecute then calls onSuccess for status 200 and onError
 * otherwise. ResponseData carries text, status, error code and message between these stages, and
 * getJSON wraps a caller's callback to add JSON parsing.
 */
package com.pelmerio.net;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Error codes are plain strings kept in ResponseData.error, so callers compare them with
     * equals. ERROR_NONE is the default until a failure overwrites it.
     */
    public static final String ERROR_NONE = "ERROR_NONE";
    public static final String ERROR_MALFORMED_URL = "ERROR_MALFORMED_URL";
    public static final String ERROR_IO = "ERROR_IO";
    public static final String ERROR_HTTP_CONNECTION = "ERROR_HTTP_CONNECTION";
    public static final String ERROR_PARSE_JSON = "ERROR_PARSE_JSON";

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * Sent as the User-Agent header on every request made through AsyncRequest.
     */
    public static final String USER_AGENT = "Mozilla/4.0";

    /**
     * Both methods run on the main thread from onPostExecute. onError can receive a status code of
     * 0 when an exception was thrown before any response code was read.
     */
    public interface ResponseCallback {
        public void onSuccess(ResponseData response);
        public void onError(ResponseData response);
    }

    /**
     * Joins the Bundle's string entries as key=value pairs separated by "&", e.g. {a:"1", b:"2"}
     * gives "a=1&b=2". Keys and values are URL-encoded, so "a b&c" arrives whole; entries
     * whose value is not a String, or is null, are skipped. Null input gives "".
     */
    public static String buildQueryString(Bundle urlParameters) {
        String query;

        if (urlParameters == null) {
            query = "";
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = urlParameters.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = urlParameters.getString(key);
                if (value != null) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(Uri.encode(key) + "=" + Uri.encode(value));
                }
            }
            query = sb.toString();
        }

        return query;
    }

    /**
     * Reads the whole stream with the platform default charset and rejoins the lines with "\n", so
     * "a\r\nb\n" becomes "a\nb". Line endings are normalised and the final newline is dropped. A
     * null stream gives "".
     */
    protected static String readStream(InputStream inputStream) throws IOException {
        String stringStream = "";

        if (inputStream != null){
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                // The separator goes before every line except the first, so no trailing newline is
                // added.
                sb.append((sb.length() > 0 ? "\n" : "") + line);
            }
            inputStream.close();
            stringStream = sb.toString();
        }

        return stringStream;
    }

    /**
     * Mutable result holder that starts as text "", status 0, ERROR_NONE and an empty message;
     * jsonObject stays null unless getJSON parses the body.
     */
    public static class ResponseData {

        private String text;
        private JSONObject jsonObject;
        private int statusCode;
        private String error;
        private String errorMsg;

        public ResponseData(){
            text = "";
            statusCode = 0;
            error = ERROR_NONE;
            errorMsg = "";
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public JSONObject getJSONObject() {
            return jsonObject;
        }

        public void setJSONObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

    }

    /**
     * Configured through its setters and then started once by open. An AsyncTask instance cannot
     * be executed twice, so each request needs a new object.
     */
    private static class AsyncRequest extends AsyncTask<Void, Void, ResponseData> {

        private String url;
        private String method;
        private Bundle parameters;
        private ResponseCallback responseCallback;

        /**
         * Empty defaults keep the equals checks in doInBackground from hitting null. An empty
         * method is rejected by setRequestMethod, and that is caught as an IOException.
         */
        public AsyncRequest(){
            method = "";
            url = "";
        }

        public void setResponseCallback(ResponseCallback responseCallback){
            this.responseCallback = responseCallback;
        }

        public void setMethod(String method){
            this.method = method;
        }

        public void setURL(String url){
            this.url = url;
        }

        public void setParameters(Bundle parameters){
            this.parameters = parameters;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            ResponseData responseData = new ResponseData();

            if (this.method.equals(METHOD_GET)) {
                this.url += parameters != null ? "?" + buildQueryString(parameters) : "";
            }

            try {
                URL url = new URL(this.url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(this.method);
                urlConnection.setRequestProperty("User-Agent", USER_AGENT);

                // The body is written before connect(); getOutputStream already opens the
                // connection, so the later connect() does nothing for POST. Null parameters give
                // an empty body, and because the encoded query is ASCII, writeBytes loses nothing.
                if (this.method.equals(METHOD_POST)) {
                    urlConnection.setDoOutput(true);
                    DataOutputStream data = new DataOutputStream(urlConnection.getOutputStream());
                    data.writeBytes(buildQueryString(parameters));
                    data.flush();
                    data.close();
                }

                urlConnection.connect();

                // Only 200 counts as success. Any other code, 204 included, is marked
                // ERROR_HTTP_CONNECTION and its body is not read.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String text = readStream(urlConnection.getInputStream());
                    responseData.setText(text);
                } else {
                    responseData.setError(ERROR_HTTP_CONNECTION);
                }

                // Set on both branches because onPostExecute decides success purely from this
                // code; an exception leaves it at 0.
                responseData.setStatusCode(responseCode);
            } catch (MalformedURLException e){
                responseData.setError(ERROR_MALFORMED_URL);
                responseData.setErrorMsg(e.getMessage());
            } catch (IOException e){
                responseData.setError(ERROR_IO);
                responseData.setErrorMsg(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            // Routing depends only on the status code, not on the error field, so a 200 response
            // always reaches onSuccess.
            if (result != null && result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                responseCallback.onSuccess(result);
            } else {
                responseCallback.onError(result);
            }
        }

    }

    /**
     * The Bundle is kept by reference and read later on the background thread. execute is an
     * AsyncTask call meant for the UI thread.
     */
    public static void open(String url, String method, Bundle parameters, ResponseCallback responseCallback){
        AsyncRequest asyncRequest = new AsyncRequest();
        asyncRequest.setURL(url);
        asyncRequest.setParameters(parameters);
        asyncRequest.setMethod(method);
        asyncRequest.setResponseCallback(responseCallback);
        asyncRequest.execute();
    }

    public static void get(String url, Bundle parameters, ResponseCallback responseCallback) {
        open(url, METHOD_GET, parameters, responseCallback);
    }

    /**
     * Parsing happens in the wrapper's onSuccess on the main thread. A body that is not a JSON
     * object, such as a top-level array, goes to onError with ERROR_PARSE_JSON while statusCode
     * still reads 200.
     */
    public static void getJSON(String url, Bundle parameters, final ResponseCallback responseCallback){
        HttpRequest.open(url, HttpRequest.METHOD_GET, parameters, new HttpRequest.ResponseCallback(){
            @Override
            public void onSuccess(ResponseData response) {
                try {
                    JSONObject json = new JSONObject(response.getText());
                    response.setJSONObject(json);
                    responseCallback.onSuccess(response);
                } catch (JSONException e) {
                    response.setError(ERROR_PARSE_JSON);
                    response.setErrorMsg(e.getMessage());
                    responseCallback.onError(response);
                }
            }

            @Override
            public void onError(ResponseData response) {
                responseCallback.onError(response);
            }

        });
    }

    public static void post(String url, Bundle parameters, ResponseCallback responseCallback) {
        open(url, METHOD_POST, parameters, responseCallback);
    }

}
