/*
 * Fetches current conditions or a forecast for one coordinate pair from a weather JSON API, and
 * maps condition strings to small integer codes. Each request method cancels its earlier task of
 * the same kind and starts a WeatherTask. That AsyncTask sends a GET off the UI thread, parses the
 * JSON into a WundergroundResponse with Gson and reports back on the UI thread. Both kinds of
 * request report to the single callback given to the constructor.
 */
package app.core;

import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.dradatro.android.sleep.util.wunderground.data.WundergroundResponse;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class WeatherFetcher {

    public interface WeatherCallback{
        void onWeatherLoaded(WundergroundResponse result);

        void onError(Exception e);
    }

    /**
     * Upper-cases the default locale's language and maps it through LocaleCodes, so a German
     * locale "de" becomes "DL" and French "fr" stays "FR".
     */
    private static String getLanguageCode(){
        String code = Locale.getDefault().getLanguage();
        code = StringUtil.toUpperCase(code);
        code = LocaleCodes.toLocaleCode(code);
        return code;
    }

    private static final String APP_KEY = "YOUR_WUNDERGROUND_API_KEY";
    private final String location;
    private final WeatherCallback callback;
    private WeatherTask conditionsTask;
    private WeatherTask forecastTask;

    public WeatherFetcher(double latitude, double longitude, WeatherCallback callback){
        // Fixed at construction using Double.toString, so 48.2 and 16.37 give "48.2,16.37".
        location = String.valueOf(latitude) + "," + String.valueOf(longitude);
        this.callback = callback;
    }

    public void requestConditions(){
        // A task cancelled through AsyncTask.cancel does not reach onPostExecute, so a still
        // running older conditions request never reports to the callback.
        cancelConditions();
        String url = String.format("%4$s/api/%1$s/conditions/lang:%2$s/q/%3$s.json", APP_KEY, getLanguageCode(), location, ServerUrls.getWeatherUrl());
        conditionsTask = new WeatherTask(url, callback);
        conditionsTask.execute();
    }

    public void cancelConditions(){
        if(conditionsTask != null){
            conditionsTask.cancel(true);
        }
    }

    public void requestForecast(){
        cancelForecast();
        String url = String.format("%4$s/api/%1$s/forecast/lang:%2$s/q/%3$s.json", APP_KEY, getLanguageCode(), location, ServerUrls.getWeatherUrl());
        forecastTask = new WeatherTask(url, callback);
        forecastTask.execute();
    }

    public void cancelForecast(){
        if(forecastTask != null){
            forecastTask.cancel(true);
        }
    }

    /**
     * Tests run in order and the first match wins. "cloudy" must match exactly, so "partlycloudy"
     * falls through to 1 while "mostlycloudy" gives 2. "chancerain" gives 3, "chancesnow" gives 4,
     * and null or any unmatched string gives 0.
     */
    public int getConditionCode(String conditionString) {
        if (conditionString == null) {
            return 0;
        } else if (conditionString.equals("cloudy") ||
            conditionString.contains("fog") ||
            conditionString.contains("mostlycloudy")) {
            return 2;
        } else if (
            conditionString.contains("rain") ||
            conditionString.contains("tstorms") ||
            conditionString.contains("tstorm")) {
            return 3;
        } else if (
            conditionString.contains("flurries") ||
            conditionString.contains("sleet") ||
            conditionString.contains("snow")) {
            return 4;
        } else if (
            conditionString.contains("clear") ||
            conditionString.contains("hazy") ||
            conditionString.contains("mostlysunny") ||
            conditionString.contains("partlysunny") ||
            conditionString.contains("sunny") ||
            conditionString.contains("partlycloudy")) {
            return 1;
        }
        return 0;
    }

    class WeatherTask extends AsyncTask<Void, Void, Void>{
        private final String url;
        private final WeatherCallback callback;
        private Exception error;
        private WundergroundResponse response;

        public WeatherTask(String url, WeatherCallback callback){
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                TextResponseRequest request = new TextResponseRequest(url);
                // Copies the shared WebService headers onto the request, with the JSON
                // content-type added.
                Hashtable<String, String> headers = WebService.getHeaders();
                headers.put("content-type", "application/json");
                Enumeration<String> keys = headers.keys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    request.addHeader(key, headers.get(key));
                }
                request.execute(HttpRequest.HttpMethod.GET);

                // Any status other than 200 becomes an Exception carrying the response message.
                // Any exception thrown while sending or parsing is stored as well, so errors reach
                // onPostExecute instead of escaping the worker thread.
                if(request.getCode() == 200 && request.getBody() != null){
                    String res = (String) request.getBody();
                    response = new GsonBuilder()
                        .create()
                        .fromJson(res, WundergroundResponse.class);
                }else{
                    error = new Exception(request.getMessage());
                }

            }catch (Exception e){
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Runs on the UI thread and fires exactly one of the two callbacks. onWeatherLoaded
            // receives null if Gson was given an empty body.
            if(error != null){
                callback.onError(error);
            }else{
                callback.onWeatherLoaded(response);
            }
        }
    }
}
