/*
 * Static helpers for image files on external storage, date formatting, network checks and small
 * conversions. Images live in a CapitalFM/images folder on external storage. downloadImage writes
 * a URL's bytes there through downloadToStream, saveBitmap writes a Bitmap there as PNG, and the
 * two loaders decode a file from there in two passes, sizing the second pass with
 * calculateSampleSize. setHeadlineLayout writes MainActivity's static headlineLayoutId, and no
 * other method keeps state between calls.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Copies the whole response body of a URL into the given stream one byte at a time through 8
     * KB buffers. Returns true after a full copy and false on any IOException. The finally block
     * closes both buffered streams, which also closes the caller's outputStream, so the caller
     * must not write to it afterwards.
     */
    public static boolean downloadToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e2) {

            }
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
            }
        }

    }

    /**
     * Returns null when the file is missing or cannot be decoded. reqWidth and reqHeight only
     * choose the integer sample size, so the result can still be larger than requested.
     */
    public static Bitmap loadSampledBitmap(String fileName, int reqWidth, int reqHeight) {
        Bitmap bm = null;
        final String filePath = Environment.getExternalStorageDirectory().getPath() + "/CapitalFM/images/";
        final File file = new File(filePath, fileName);

        try {

            FileInputStream stream = new FileInputStream(file);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds into options.outWidth and outHeight and
            // returns no bitmap.
            options.inJustDecodeBounds = true;
            bm = BitmapFactory.decodeStream(stream, null, options);

            // Calculate inSampleSize
            options.inSampleSize = AppUtils.calculateSampleSize(options, reqWidth, reqHeight);

            stream.close();

            // The stream is reopened because the bounds pass has already consumed it.
            stream = new FileInputStream(file);

            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

        } catch (final FileNotFoundException e) {

        } catch (IOException e) {

        }

        return bm;
    }

    /**
     * Picks the BitmapFactory down-sampling factor for an image whose size is in options. Example:
     * width 4000, height 500 and a 200 by 200 request. Width is larger, so the start value is
     * round(500/200) = 3. The pixel cap is 200*200*2 = 80000. 2000000 pixels divided by 9 and then
     * by 16 stay above the cap, and divided by 25 they equal it, so the result is 5. An image
     * within both limits returns 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // The ratio comes from the shorter side, so that side ends up near its request and the
            // longer side may stay larger.
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory, so this option limits
            // the total number of pixels to twice the reqWidth requested size.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * A failure is only logged, so callers cannot tell from this call whether the file was saved.
     */
    public static void downloadImage(String imageUrl, String fileName) {
        try {
            final String filePath = Environment.getExternalStorageDirectory().getPath() + "/CapitalFM/images/";

            File f = new File(filePath);
            f.mkdirs();

            final OutputStream output = new FileOutputStream(new File(f, fileName));
            final boolean downloadedToStream = AppUtils.downloadToStream(imageUrl, output);

            if (downloadedToStream) {
                Log.i("ERROR", "Saved" + fileName);
            }
        } catch (final FileNotFoundException e) {
            Log.i("ERROR", "ERRROR >" + e.getMessage());
        } catch (final Exception e) {
            Log.i("ERROR", "ERRROR >" + e.getMessage());
        }
    }

    /**
     * Returns the result of File.delete, so the answer is false when the file is absent or cannot
     * be removed; an exception also gives false.
     */
    public static boolean deleteImage(String fileName) {
        boolean success = false;
        try {
            final String filePath = Environment.getExternalStorageDirectory().getPath() + "/CapitalFM/images/" + fileName;
            File f = new File(filePath);
            success = f.delete();

        } catch (final Exception e) {
        }

        return success;
    }

    /**
     * For example, id 42 gives "42.jpg".
     */
    public static String imageFileName(long id) {
        return id + ".jpg";
    }

    /**
     * Parses the string as device-local time in "yyyy-MM-dd HH:mm:ss" form and returns an
     * abbreviated span relative to now. An unparseable string is logged and returned unchanged;
     * only ParseException is caught.
     */
    public static String relativeTimeFromDate(String publishedDate) {
        String relativeTimeFromDate = publishedDate;
        final Date date = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            relativeTimeFromDate = DateUtils.getRelativeTimeSpanString(dateFormat.parse(publishedDate).getTime(),
                    System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL).toString();
        } catch (final ParseException e) {
            Log.i(">>>>>", "DATE>>>>>>>>>" + e);
        }
        return relativeTimeFromDate;
    }

    /**
     * Works like relativeTimeFromDate, but for the form with a 'T' between date and time.
     * DateFormat.parse reads from the start and ignores trailing text, so fractional seconds or a
     * zone offset are dropped and the time is read in the device's zone.
     */
    public static String relativeTimeFromIsoDate(String publishedDate) {
        String relativeTimeFromDate = publishedDate;
        final Date date = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            relativeTimeFromDate = DateUtils.getRelativeTimeSpanString(dateFormat.parse(publishedDate).getTime(),
                    System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL).toString();
        } catch (final ParseException e) {
            Log.i(">>>>>", ">>>>>>>>>" + e);
        }
        return relativeTimeFromDate;
    }

    /**
     * Maps a layout choice to MainActivity's static headlineLayoutId. 2 and 3 select their
     * matching layouts, 4 selects headline_layout_1, and any other value, including 0 and 1,
     * selects the plain headline_layout.
     */
    public static void setHeadlineLayout(int layoutId) {
        if (layoutId == 2) {
            MainActivity.headlineLayoutId = R.layout.headline_layout_2;
        } else if (layoutId == 3) {
            MainActivity.headlineLayoutId = R.layout.headline_layout_3;
        } else if (layoutId ==4) {
            MainActivity.headlineLayoutId = R.layout.headline_layout_1;
        } else {
            MainActivity.headlineLayoutId = R.layout.headline_layout;
        }
    }

    /**
     * Uses the same two-pass decode as loadSampledBitmap, but logs a missing file or a read error
     * before returning null.
     */
    public static Bitmap loadBitmapLogged(String fileName, int reqWidth, int reqHeight) {
        Bitmap bm = null;
        try {
            final String filePath = Environment.getExternalStorageDirectory().getPath() + "/CapitalFM/images/";
            final File file = new File(filePath, fileName);

            FileInputStream stream = new FileInputStream(file);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bm = BitmapFactory.decodeStream(stream, null, options);

            // Calculate inSampleSize
            options.inSampleSize = AppUtils.calculateSampleSize(options, reqWidth, reqHeight);

            stream.close();

            stream = new FileInputStream(file);

            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (final FileNotFoundException e) {
            Log.d("error: ", String.format("ShowPicture.java file[%s]Not Found", fileName));
        } catch (final IOException e) {
            Log.d("error: ", "Error " + e.getMessage());
        }
        return bm;
    }

    public static boolean isValidEmail(String email) {
        final String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        final Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Joins the decimal digits of a random long's absolute value with the current Unix time in
     * seconds, so two calls in the same second differ only through the random part.
     */
    public static String generateRandomName() {
        final Random generator = new Random();
        String n = Long.toString(Math.abs(generator.nextLong()));
        final long timenow = System.currentTimeMillis() / 1000;
        n = n + timenow;
        return n;
    }

    public static void saveBitmap(Bitmap bmp, String fileName) {
        try {
            final String filePath = Environment.getExternalStorageDirectory().getPath() + "/CapitalFM/images/";

            File dir = new File(filePath);
            dir.mkdirs();

            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();

        } catch (final FileNotFoundException e) {

            Log.i("ERROR", "ERRROR >/CapitalFM/images/" + fileName + " >>" + e.getMessage());
        } catch (final Exception e) {
            Log.i("ERROR", "ERRROR >" + e.getMessage());
        }
    }

    /**
     * Unlike calculateSampleSize, this takes the smaller of the two rounded ratios and applies no
     * pixel cap. Example: 2000 wide by 1000 high with a 300 by 300 request gives ratios 7 and 3,
     * so the result is 3. A side smaller than its request can round to 0, which BitmapFactory
     * treats as 1.
     */
    public static int calculateCappedSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns true only when the active network reports itself connected.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected

        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        }
        return false;
    }

    /**
     * Formats the current time in a fixed GMT+3 zone, whatever the device setting, with
     * milliseconds and a numeric offset, so the string ends in a form like ".123+0300".
     */
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        return sdf.format(new Date());
    }

    /**
     * For example, 16 dp at density 1.5 gives 24 px, and 15 dp gives 22.5, which rounds to 23.
     */
    public static int dpToPx(Context context, int dp) {
        // Convert the dps to pixels, based on the display metrics
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
