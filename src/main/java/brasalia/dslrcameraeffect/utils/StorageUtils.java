/*
 * Saves a bitmap as a JPEG file in a subfolder of the app's private files directory and returns
 * the absolute path.
 */
package brasalia.dslrcameraeffect.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {

    /**
     * Writes the bitmap as a JPEG into folder/name under the app's internal files and returns its path.
     */
    public static String writeImageToInternalStorage(Context context, Bitmap bitmap, String folder, String name) throws IOException {
        File dir = new File(context.getFilesDir(), folder);
        // An existing folder is reused. If the path cannot be made a folder, for example because a
        // plain file holds that name, the write fails with IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
