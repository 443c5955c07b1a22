/*
 * Stand-in for the SVGA player's SVGAParser (com.opensource.svgaplayer, not served): reads the
 * movie parameters (view box, frame rate, frame count) of an SVGA file, from the app's assets, a
 * URL or a stream, on a worker thread, and reports on the main thread. SVGA 2 files are
 * zlib-compressed protobuf; SVGA 1 files are zip archives holding movie.binary or movie.spec.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "svga-parser");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        WORKER.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                deliver(parse(readAll(in)), callback);
            } catch (IOException e) {
                deliver(null, callback);
            }
        });
    }

    /**
     * The library also keeps a cache of files downloaded from a URL. This stub fetches the URL
     * again on every call.
     */
    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        WORKER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    deliver(parse(readAll(in)), callback);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                deliver(null, callback);
            }
        });
    }

    /**
     * cacheKey is ignored here, so nothing is cached; the library uses it to keep the unpacked
     * file in its cache.
     */
    public void decodeFromInputStream(final InputStream inputStream, String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        WORKER.execute(() -> {
            try {
                deliver(parse(readAll(inputStream)), callback);
            } catch (IOException e) {
                deliver(null, callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        main.post(() -> {
            if (callback == null) {
                return;
            }
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The movie of an SVGA file, or null when the bytes are none. */
    static SVGAVideoEntity parse(byte[] data) {
        // Only the movie parameters are read here. The images, sprites and audio that the library
        // also decodes are left out, so the entity carries nothing to draw.
        try {
            if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                    ZipEntry entry;
                    while ((entry = zip.getNextEntry()) != null) {
                        if (entry.getName().equals("movie.binary")) {
                            return parseMovieEntity(readAll(zip));
                        }
                        if (entry.getName().equals("movie.spec")) {
                            return parseSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                        }
                    }
                }
                return null;
            }
            return parseMovieEntity(readAll(new InflaterInputStream(new ByteArrayInputStream(data))));
        } catch (Exception e) {
            return null;
        }
    }

    /** SVGA 1: {"movie": {"viewBox": {"width", "height"}, "fps", "frames"}}. */
    private static SVGAVideoEntity parseSpec(String json) throws Exception {
        JSONObject movie = new JSONObject(json).getJSONObject("movie");
        JSONObject box = movie.optJSONObject("viewBox");
        return new SVGAVideoEntity(box == null ? 0 : (float) box.optDouble("width", 0),
                box == null ? 0 : (float) box.optDouble("height", 0),
                movie.optInt("fps", 20), movie.optInt("frames", 0));
    }

    /** SVGA 2: MovieEntity field 2 is MovieParams (1 width, 2 height: float; 3 fps, 4 frames: int). */
    private static SVGAVideoEntity parseMovieEntity(byte[] bytes) {
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        while (in.hasRemaining()) {
            long key = varint(in);
            int field = (int) (key >>> 3);
            int type = (int) (key & 7);
            if (field == 2 && type == 2) {
                int length = (int) varint(in);
                ByteBuffer params = (ByteBuffer) in.slice().order(ByteOrder.LITTLE_ENDIAN).limit(length);
                return parseParams(params);
            }
            skip(in, type);
        }
        return null;
    }

    private static SVGAVideoEntity parseParams(ByteBuffer in) {
        float width = 0;
        float height = 0;
        int fps = 20;
        int frames = 0;
        while (in.hasRemaining()) {
            long key = varint(in);
            int field = (int) (key >>> 3);
            int type = (int) (key & 7);
            if ((field == 1 || field == 2) && type == 5) {
                float value = in.getFloat();
                if (field == 1) {
                    width = value;
                } else {
                    height = value;
                }
            } else if ((field == 3 || field == 4) && type == 0) {
                int value = (int) varint(in);
                if (field == 3) {
                    fps = value;
                } else {
                    frames = value;
                }
            } else {
                skip(in, type);
            }
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    private static long varint(ByteBuffer in) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    private static void skip(ByteBuffer in, int type) {
        switch (type) {
            case 0:
                varint(in);
                break;
            case 1:
                in.position(in.position() + 8);
                break;
            case 2:
                int length = (int) varint(in);
                in.position(in.position() + length);
                break;
            case 5:
                in.position(in.position() + 4);
                break;
            default:
                throw new IllegalArgumentException("wire type " + type);
        }
    }
}
