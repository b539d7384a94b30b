package com.telnotec.base.rest;

import static com.telnotec.Loopers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** HttpManager and FileDownloader against a server on 127.0.0.1 that echoes what it receives. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> mResults = new CopyOnWriteArrayList<>();
    private HttpServer mServer;
    private String mUrl;
    private byte[] mPng;
    private byte[] mSmallPng;

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Before
    public void startServer() throws IOException {
        mPng = png(8, 6);
        mSmallPng = png(4, 4);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    /** /echo answers with the method, query, X-Token header and body; /text.json with them as a JSON object or array; /image.png needs X-Token. */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("X-Token");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + token + " " + body;
        byte[] answer;
        if (path.equals("/echo")) {
            answer = echo.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/object")) {
            answer = ("{\"echo\":\"" + echo.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/array")) {
            answer = ("[\"" + echo.replace("\"", "'") + "\"]").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/image") && (!path.contains("secure") || "t1".equals(token))) {
            answer = path.equals("/image/2") ? mSmallPng : mPng;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("X-Echo", echo);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private HttpManager.StringRestResultListener mStringListener = new HttpManager.StringRestResultListener() {
        @Override
        public void onSuccess(String result) {
            mResults.add(result);
        }

        @Override
        public void onFail(String message) {
            mResults.add("fail");
        }
    };

    private HttpManager.JSONObjectRestResultListener mObjectListener = new HttpManager.JSONObjectRestResultListener() {
        @Override
        public void onSuccess(JSONObject2 result) {
            mResults.add(result.getString("echo"));
        }

        @Override
        public void onFail(String message) {
            mResults.add("fail");
        }
    };

    private HttpManager.JSONArrayRestResultListener mArrayListener = new HttpManager.JSONArrayRestResultListener() {
        @Override
        public void onSuccess(JSONArray2 result) {
            mResults.add(result.getString(0));
        }

        @Override
        public void onFail(String message) {
            mResults.add("fail");
        }
    };

    private void await(int count) throws InterruptedException {
        waitFor(() -> mResults.size() >= count);
    }

    @Test
    public void restCallsGetAndPostStringsAndJsonWithHeaders() throws Exception {
        HttpManager http = new HttpManager(mActivity, null);
        Map<String, String> header = new HashMap<>();
        header.put("X-Token", "t1");
        http.get(mUrl + "/echo", new RestParam().put("q", "a b"), header, mStringListener);
        await(1);
        http.get(mUrl + "/object", null, mObjectListener);
        await(2);
        http.get(mUrl + "/array", new RestParam().put("n", 2), header, mArrayListener);
        await(3);
        http.post(mUrl + "/object", new RestParam().put("name", "kim"), header, mObjectListener);
        await(4);
        http.post(mUrl + "/array", "[1]", null, mArrayListener);
        await(5);
        http.get(mUrl + "/missing", null, mStringListener);
        await(6);
        http.getHeader(mUrl + "/echo", null, new HttpManager.HeaderRestResultListener() {
            @Override
            public void onSuccess(Map<String, String> result) {
                mResults.add(result.get("X-Echo"));
            }

            @Override
            public void onFail(String message) {
                mResults.add("fail");
            }
        });
        await(7);
        new Thread(() -> mResults.add(http.getStrSync(mUrl + "/echo", null, header))).start();
        await(8);

        assertEquals("GET q=a+b t1 ", mResults.get(0));
        assertEquals("GET null null ", mResults.get(1));
        assertEquals("GET n=2 t1 ", mResults.get(2));
        assertEquals("POST null t1 {'name':'kim'}", mResults.get(3));
        assertEquals("POST null null [1]", mResults.get(4));
        assertEquals("fail", mResults.get(5));
        assertEquals("GET null null", mResults.get(6));
        assertEquals("GET null t1 ", mResults.get(7));

        JSONObject2 json = JSONObject2.getInstance("{'price':'2.5','none':null,'name':'kim'}");
        assertEquals(2.5, json.getDouble("price"), 0);
        assertEquals(0, json.getDouble("none"), 0);
        assertEquals(0, json.getDouble("name"), 0);
    }

    @Test
    public void networkImagesAreSetCachedSavedAndCarryTheirHeader() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cacheDir = mFolder.newFolder("cache");
        HttpManager http = new HttpManager(mActivity, new BitmapFileCache(cacheDir));
        ImageView view = new ImageView(mActivity);
        Map<String, String> header = new HashMap<>();
        header.put("X-Token", "t1");
        http.setImage(view, mUrl + "/image-secure.png", header);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(1, cacheDir.list().length);
        ImageView first = new ImageView(mActivity);
        ImageView second = new ImageView(mActivity);
        http.setImage(first, mUrl + "/image/1");
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
        http.setImage(second, mUrl + "/image/2");
        waitFor(() -> second.getDrawable() instanceof BitmapDrawable);
        assertEquals(4, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());

        http = new HttpManager(mActivity, new BitmapCache());
        HttpManager.ImageResultListener listener = new HttpManager.ImageResultListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                mResults.add(bitmap.getHeight());
            }

            @Override
            public void onFail(String message) {
                mResults.add("fail");
            }
        };
        http.getImage(mUrl + "/image-secure.png", listener);
        await(1);
        http.getImage(mUrl + "/image.png", listener);
        await(2);
        assertEquals(List.of("fail", 6), mResults);

        File saveDir = mFolder.newFolder("saved");
        http.saveImage(mUrl + "/image-to-save.png", saveDir, "saved.png");
        File saved = new File(saveDir, "saved.png");
        waitFor(() -> saved.length() > 0);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).startsWith("\u0089PNG"));
        http.saveImage(mUrl + "/image.png", saveDir, "cached.png");
        assertTrue(new File(saveDir, "cached.png").length() > 0);
    }

    @Test
    public void filesDownloadIntoExternalStorageWithProgressOrSyncAndFailuresReportNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileDownloader downloader = FileDownloader.getInstance();
        downloader.setDownloadFolder("Pictures");
        String path = downloader.downloadSync(mUrl + "/echo", "echo.txt");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/echo.txt").getPath(), path);
        assertEquals("GET null null ", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        assertNull(FileDownloader.getInstance().downloadSync(mUrl + "/missing", "missing.txt"));

        FileDownloader.OnFileDownloadListener listener = new FileDownloader.OnFileDownloadListener() {
            @Override
            public void onSuccess(String file) {
                mResults.add(file);
            }

            @Override
            public void onFail() {
                mResults.add("fail");
            }
        };
        Map<String, String> header = new HashMap<>();
        header.put("X-Token", "t1");
        downloader = FileDownloader.getInstanceWithProgress(mActivity);
        downloader.setOnFileDownloadListener(listener);
        downloader.download(mUrl + "/echo", header, "secure.txt");
        await(1);
        assertEquals("GET null t1 ", new String(Files.readAllBytes(new File((String) mResults.get(0)).toPath()), StandardCharsets.UTF_8));
        downloader = FileDownloader.getInstanceWithProgress(mActivity);
        downloader.setOnFileDownloadListener(listener);
        downloader.download(mUrl + "/missing", "missing.txt");
        await(2);
        assertEquals("fail", mResults.get(1));
        assertNotNull(downloader.getDownloadFolder());
    }
}
