package watch.richface.shared.http;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit API of the token-registration server.
 */
public interface TokenApi {

    /**
     * Posts the FCM token as the form field "token"; the server answers in plain text.
     */
    @FormUrlEncoded
    @POST("token")
    Call<String> postToken(@Field("token") String token);
}
