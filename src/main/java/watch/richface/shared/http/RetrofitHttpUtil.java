package watch.richface.shared.http;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import watch.richface.androidwear.timegate.application.RichfaceApplication;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * Builds the Retrofit service of the token-registration server.
 */
public class RetrofitHttpUtil {

    /**
     * Preference holding the server's base address (ending in "/").
     */
    public static final String KEY_TOKEN_SERVER_URL = "TOKEN_SERVER_URL";
    /**
     * The public server, at the domain of the package name.
     */
    public static final String DEFAULT_TOKEN_SERVER_URL = "https://richface.watch/";

    /**
     * Built on every call, so a changed base address takes effect at once.
     */
    public static TokenApi getService() {
        String baseUrl = PreferencesUtil.getPrefs(RichfaceApplication.getAppContext(),
                KEY_TOKEN_SERVER_URL, DEFAULT_TOKEN_SERVER_URL);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(TokenApi.class);
    }
}
