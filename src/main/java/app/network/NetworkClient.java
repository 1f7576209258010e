/*
 * Performs small blocking HTTP and HTTPS GET and POST requests on Android and returns the start of
 * the response body as text. The public fetch and send choose a scheme from the ssl flag, prefix
 * it to the domain and hand off to one of four private workers. Each worker checks connectivity
 * through isNetworkAvailable, opens a connection with 3-second timeouts, requires status 200 and
 * passes the body to readStream, which caps it at 500 chars for GET or 2048 for POST. Failures
 * inside a request are printed and become a null return rather than being thrown. The class has no
 * fields, so calls share no state.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

public class NetworkClient {

    /**
     * Reports true while the active network is connected or still connecting. A missing
     * ConnectivityManager or no active network both yield false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Reads at most maxLengthOfResponse chars, decoded as UTF-8, into one fixed buffer, and
     * returns them as a String. Chars beyond the cap are left unread in the stream.
     */
    private String readStream(InputStream connectionStream, int maxLengthOfResponse) throws IOException {
        String content = null;
        int count = 0;
        int bufferIndex = 0;
        InputStreamReader inputStreamReader = new InputStreamReader(connectionStream, "UTF-8");
        char[] buffer = new char[maxLengthOfResponse];
        // count starts at 0, so the first pass adds nothing and only reads. Each later pass first
        // advances bufferIndex by the previous read, then reads into the space that is left. With
        // a cap of 500 and a 300-char body, pass one reads 300, pass two sets bufferIndex to 300
        // and reads -1, and the loop ends with 300 chars.
        while(
                bufferIndex < maxLengthOfResponse &&  /* Don't go over buffer. */
                        count != -1 ) {  /* Read entire stream. */

            bufferIndex += count;
            // Once bufferIndex reaches the cap, this read asks for zero chars, and the loop
            // condition then stops. An 800-char body therefore yields its first 500 chars.
            count = inputStreamReader.read( buffer, bufferIndex, maxLengthOfResponse-bufferIndex );
        }
        if ( bufferIndex != -1 ) {
            // Clamps the length to the buffer size before the String is built. An empty body gives
            // bufferIndex 0 and a zero-length string.
            int length = ( bufferIndex>maxLengthOfResponse ? maxLengthOfResponse : bufferIndex );
            content = new String(buffer,0,length);
        }
        return content;
    }

    /**
     * Issues a GET for the full URL. It returns null when there is no network, and also when any
     * failure inside the try block is caught. A malformed URL throws before the connectivity
     * check, and a failing close in the finally block also propagates.
     */
    private String fetchHttp(Context context, String url) throws IOException {

        URL myUrl = new URL(url);

        if ( NetworkClient.isNetworkAvailable(context) ) {

            HttpURLConnection httpURLConnection = null;
            String content = null;
            InputStream connectionStream = null;

            // GET responses are capped at 500 chars, smaller than the 2048 used for POST.
            final int maxLengthOfResponse = 500;

            try {
                httpURLConnection = (HttpURLConnection) myUrl.openConnection();

                httpURLConnection.setReadTimeout(3000);
                httpURLConnection.setConnectTimeout(3000);

                String httpMethod = "GET";
                httpURLConnection.setRequestMethod( httpMethod );
                httpURLConnection.setRequestProperty("USER-AGENT", "USER-AGENT");
                httpURLConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                httpURLConnection.setDoInput(true);

                // The connect call and the getResponseCode call block the calling thread, for up
                // to 3 seconds each for connect and for read.
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();

                if(responseCode == HttpURLConnection.HTTP_OK) {
                    connectionStream = httpURLConnection.getInputStream();
                } else {
                    // This is thrown inside the try, so the IOException catch below swallows it
                    // and the method returns null for any non-200 status, redirects included.
                    throw new IOException("HTTP error code: " + responseCode);
                }

                if ( connectionStream != null ) {
                    content = readStream( connectionStream, maxLengthOfResponse );
                }

            } catch (java.lang.RuntimeException ex) {
                ex.printStackTrace();
            } catch (SocketTimeoutException|UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connectionStream != null) {
                    connectionStream.close();
                }
                if ( httpURLConnection != null ) {
                    httpURLConnection.disconnect();
                }
            }
            return content;
        }
        return null;
    }

    /**
     * Issues a POST with data as the request body and returns up to 2048 chars of a 200 response.
     * Otherwise it returns null, with the same error handling as fetchHttp.
     */
    private String sendHttp(Context context, String url, String data) throws IOException {

        URL myUrl = new URL(url);

        if ( NetworkClient.isNetworkAvailable(context) ) {

            HttpURLConnection httpURLConnection = null;
            String content = null;
            InputStream connectionStream = null;

            final int maxLengthOfResponse = 2048;

            try {
                httpURLConnection = (HttpURLConnection) myUrl.openConnection();

                httpURLConnection.setReadTimeout(3000);
                httpURLConnection.setConnectTimeout(3000);

                String httpMethod = "POST";
                httpURLConnection.setRequestMethod( httpMethod );
                httpURLConnection.setRequestProperty("USER-AGENT", "USER-AGENT");
                httpURLConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                // Output must be enabled before getOutputStream is called. Writing a body makes
                // the request a POST once it is sent.
                httpURLConnection.setDoOutput(true);

                DataOutputStream dataOutputStream = new DataOutputStream( httpURLConnection.getOutputStream() );
                // writeBytes sends only the low eight bits of each char, so data is written one
                // byte per char.
                dataOutputStream.writeBytes( data );
                dataOutputStream.flush();
                // Closing the body stream finishes the request. getResponseCode then sends it if
                // needed and waits for the reply.
                dataOutputStream.close();

                int responseCode = httpURLConnection.getResponseCode();

                if( responseCode == HttpURLConnection.HTTP_OK ){
                    connectionStream = httpURLConnection.getInputStream();
                } else {
                    throw new IOException("HTTP error code: " + responseCode);
                }

                if ( connectionStream != null ) {
                    content = readStream( connectionStream, maxLengthOfResponse );
                }

            } catch (java.lang.RuntimeException ex) {
                ex.printStackTrace();
            } catch (SocketTimeoutException |UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connectionStream != null) {
                    connectionStream.close();
                }
                if ( httpURLConnection != null ) {
                    httpURLConnection.disconnect();
                }
            }
            return content;
        }
        return null;
    }

    /**
     * Same flow as fetchHttp, but it casts the connection to HttpsURLConnection. A non-https URL
     * would fail that cast with a ClassCastException, which the RuntimeException catch turns into
     * null. fetch always passes an https URL.
     */
    private String fetchHttps(Context context, String url) throws IOException {

        URL myUrl = new URL(url);

        if ( NetworkClient.isNetworkAvailable(context) ) {

            HttpsURLConnection httpsURLConnection = null;
            String content = null;
            InputStream connectionStream = null;

            final int maxLengthOfResponse = 500;

            try {
                httpsURLConnection = (HttpsURLConnection) myUrl.openConnection();

                httpsURLConnection.setReadTimeout(3000);
                httpsURLConnection.setConnectTimeout(3000);

                String httpMethod = "GET";
                httpsURLConnection.setRequestMethod( httpMethod );
                httpsURLConnection.setRequestProperty("USER-AGENT", "USER-AGENT");
                httpsURLConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                httpsURLConnection.setDoInput(true);

                httpsURLConnection.connect();
                int responseCode = httpsURLConnection.getResponseCode();

                if(responseCode == HttpURLConnection.HTTP_OK){
                    connectionStream = httpsURLConnection.getInputStream();
                } else {
                    throw new IOException("HTTP error code: " + responseCode);
                }

                if ( connectionStream != null ) {
                    content = readStream( connectionStream, maxLengthOfResponse );
                }

            } catch (java.lang.RuntimeException ex) {
                ex.printStackTrace();
            } catch (SocketTimeoutException|UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connectionStream != null) {
                    connectionStream.close();
                }
                if ( httpsURLConnection != null ) {
                    httpsURLConnection.disconnect();
                }
            }
            return content;
        }
        return null;
    }

    /**
     * HTTPS counterpart of sendHttp, with the same 2048-char cap, the same body writing and the
     * same null-on-failure handling.
     */
    private String sendHttps(Context context, String url, String data) throws IOException {

        URL myUrl = new URL(url);

        if ( NetworkClient.isNetworkAvailable(context) ) {

            HttpsURLConnection httpsURLConnection = null;
            String content = null;
            InputStream connectionStream = null;

            final int maxLengthOfResponse = 2048;

            try {
                httpsURLConnection = (HttpsURLConnection) myUrl.openConnection();

                httpsURLConnection.setReadTimeout(3000);
                httpsURLConnection.setConnectTimeout(3000);

                String httpMethod = "POST";
                httpsURLConnection.setRequestMethod( httpMethod );
                httpsURLConnection.setRequestProperty("USER-AGENT", "USER-AGENT");
                httpsURLConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                httpsURLConnection.setDoOutput(true);

                // The body is written before getResponseCode. Once the response has been
                // requested, the connection no longer accepts output.
                DataOutputStream dataOutputStream = new DataOutputStream( httpsURLConnection.getOutputStream() );
                dataOutputStream.writeBytes( data );
                dataOutputStream.flush();
                dataOutputStream.close();

                int responseCode = httpsURLConnection.getResponseCode();

                if( responseCode == HttpURLConnection.HTTP_OK ){
                    connectionStream = httpsURLConnection.getInputStream();
                } else {
                    throw new IOException("HTTP error code: " + responseCode);
                }

                if ( connectionStream != null ) {
                    content = readStream( connectionStream, maxLengthOfResponse );
                }

            } catch (java.lang.RuntimeException ex) {
                ex.printStackTrace();
            } catch (SocketTimeoutException |UnknownHostException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connectionStream != null) {
                    connectionStream.close();
                }
                if ( httpsURLConnection != null ) {
                    httpsURLConnection.disconnect();
                }
            }
            return content;
        }
        return null;
    }

    /**
     * domain may include a path, since it is appended directly after the scheme. A null ssl is
     * auto-unboxed here and throws NullPointerException before any request is made.
     */
    public String fetch(Context context, Boolean ssl, String domain) throws IOException {
        if ( ssl ) {
            return this.fetchHttps(context, "https://"+domain);
        } else {
            return this.fetchHttp(context, "http://"+domain);
        }
    }

    /**
     * Chooses sendHttps or sendHttp the same way fetch chooses its worker. data is passed through
     * unchanged.
     */
    public String send(Context context, Boolean ssl, String domain, String data) throws IOException {
        if ( ssl ) {
            return this.sendHttps(context, "https://"+domain, data);
        } else {
            return this.sendHttp(context, "http://"+domain, data);
        }
    }
}
