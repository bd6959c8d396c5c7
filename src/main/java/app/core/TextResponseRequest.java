/*
 * Reads an HTTP response body as text: readBody, the hook HttpRequest calls with the response
 * stream, passes the stream to readString, which collects it line by line into one String.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A {@link HttpRequest} subclass that reads the response stream into a plain text {@link String}.
 */
public class TextResponseRequest extends HttpRequest {

    public TextResponseRequest(String urlToCall) {
        super(urlToCall);
    }

    @Override
    protected Object readBody(InputStream inputStream) {
        return readString(inputStream);
    }

    /**
     * readLine strips each line terminator and a "\n" is appended instead, so "a\r\nb" yields
     * "a\nb\n". On an IOException null is returned, and the stream is always
     * closed in the finally block.
     */
    protected String readString(InputStream inputStream){
        BufferedReader in = new BufferedReader(
                new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();

        String line;
        try{
            while ((line = in.readLine()) != null) {
                response.append(line + "\n");
            }
        }catch (IOException e) {
            Logger.error("dradatro", "RestClient error", e);
            return null;
        }finally{
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.error("dradatro", "RestClient error", e);
            }
        }
        return response.toString();
    }
}
