// Stand-in for top.zibin.luban's Luban (not served): written from this app's callers.
// with(context).ignoreBy(kb).setTargetDir(dir).get(path) compresses the image at path into a new
// JPEG file in dir (the context's cache directory without one), in inSampleSize and quality steps
// until it is at most ignoreBy KB; a file already at most ignoreBy KB is handed back as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Luban {
    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String targetDir;
        private int ignoreKb = 100;

        Builder(Context context) {
            this.context = context;
        }

        /** Kept for the call chain: get(path) names the file it compresses itself. */
        public Builder load(String path) {
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public File get(String path) throws IOException {
            File source = new File(path);
            long bound = ignoreKb * 1024L;
            if (source.length() <= bound) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (true) {
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + path);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int quality = 90; quality >= 10; quality -= 10) {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    if (out.size() <= bound) {
                        break;
                    }
                }
                boolean tiny = Math.max(bitmap.getWidth(), bitmap.getHeight()) <= 64;
                bitmap.recycle();
                if (out.size() <= bound || tiny) {
                    File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
                    File result = new File(dir, "luban" + System.nanoTime() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(result)) {
                        out.writeTo(fos);
                    }
                    return result;
                }
                options.inSampleSize *= 2;
            }
        }
    }
}
