/*
 * Builds one shared Retrofit service on top of OkHttp, created lazily the first time getInstance
 * is called. Each request has fixed query parameters appended by ParamsInterceptor and is then
 * logged. On the network side, CacheInterceptor rewrites Cache-Control depending on connectivity.
 * Responses go to a 100 MB disk cache and are parsed by Gson into RxJava 2 call types.
 */
package singapore.alpha.wzb.tlibrary.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.util.AppHolder;
import singapore.alpha.wzb.tlibrary.net.util.NetworkUtil;
import singapore.alpha.wzb.tlibrary.net.util.VersionUtil;

public class ApiClient {

    /**
     * Sent as the versionNumber query parameter on every request; if it is ever empty,
     * ParamsInterceptor fills it from the app's version name.
     */
    private String apiVersion = "v2.4";

    private ApiService service;
    private Retrofit retrofit;

    private ApiClient() {

        // Each logged line is URL-decoded as UTF-8 so encoded query values read plainly; if the
        // charset is rejected, the raw line is logged instead.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String s) {
                        try {
                            LogHelper.logError("OKHttp-----" + URLDecoder.decode(s, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            LogHelper.logError("OKHttp-----" + s);
                        }
                    }
                });
        // HEADERS level logs request and response lines plus headers, but not bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        File file = new File(AppHolder.getContext().getCacheDir(), "cache");
        // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache in the app cache directory.
        Cache cache = new Cache(file, 100 * 1024 * 1024); //100Mb

        // Application interceptors run in the order added, so the logger sees the URL after
        // ParamsInterceptor has appended its parameters; both timeouts are 20 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(cache)
                .build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("andes.server", "http://www.shop.example/behindshop/"))
                .build();

        service = retrofit.create(ApiService.class);
    }

    public static ApiService getInstance() {
        return SingletonHolder.instance.service;
    }

    /**
     * The JVM initialises this holder only on first access, so the client is built once, lazily,
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final ApiClient instance = new ApiClient();
    }


    private class ParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            HttpUrl.Builder builder = request
                    .url()
                    .newBuilder();

            if (TextUtils.isEmpty(apiVersion)) {
                apiVersion = VersionUtil.getVersionName(AppHolder.getContext());
            }

            // Adds clientCode=3, versionNumber and belongSystem=5 to the existing query, while the
            // method and body are carried over unchanged.
            builder.addQueryParameter("clientCode", "3");
            builder.addQueryParameter("versionNumber", apiVersion);
            builder.addQueryParameter("belongSystem", "5");

            HttpUrl url = builder.build();
            return chain.proceed(request
                    .newBuilder()
                    .method(request.method(), request.body())
                    .url(url)
                    .build());
        }
    }

    static class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // With no network, the request is forced to be answered from the cache.
            if (!NetworkUtil.isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            if (NetworkUtil.isNetworkAvailable()) {
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // When offline, the response is marked usable from cache with up to 28 * 24 * 60 *
                // 60 = 2,419,200 seconds (28 days) of staleness.
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 28 * 24 * 60 * 60)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }

}
