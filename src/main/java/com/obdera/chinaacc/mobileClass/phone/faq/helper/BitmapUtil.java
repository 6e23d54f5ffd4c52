/*
 * Image helpers for the FAQ screens: rounding corners, wrapping a bitmap as a Drawable, and
 * loading a picture from a file path or a content URI. Loaded pictures are downsampled toward 480
 * by 800 and then re-encoded as JPEG until they are at most about 100 KB. Both loaders read the
 * image bounds first, derive a whole-number sample size and decode with it. They then hand the
 * result to compressForUpload.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil
{
    public static Bitmap roundCorners(Bitmap bitmap, float roundPX)
    {
        // The output keeps the source size but uses ARGB_4444. A rounded rectangle is drawn first,
        // and SRC_IN then draws the source only where that shape has pixels, so the corners stay
        // transparent. E.g. a 200x100 bitmap with roundPX 10 loses a 10-pixel radius at each
        // corner.
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(roundConcerImage);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundConcerImage;
    }

    public static Drawable toDrawable(Bitmap bitmap)
    {
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap decodeScaledFile(String path)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只解码边框，不解码内存
        BitmapFactory.decodeFile(path, options);
        int standardHeight = 800;
        int standardWidth = 480;
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        // Landscape images wider than 480 use width/480 and portrait images taller than 800 use
        // height/800, truncated; square images keep 1. E.g. 1920x1080 gives 4 and decodes to about
        // 480x270.
        if (width > height && width > standardWidth)
        {
            scale = (int) (options.outWidth / 480f);
        }
        else if (width < height && height > standardHeight)
        {
            scale = (int) (options.outHeight / 800f);
        }
        if (scale <= 0)
        {
            scale = 1;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return compressForUpload(bitmap);
    }

    /**
     * Samples the same way as decodeScaledFile but reads through the ContentResolver; errors
     * opening or closing the URI propagate to the caller.
     */
    public static Bitmap decodeScaledUri(ContentResolver cr, Uri picUri) throws Exception
    {
        InputStream openInputStreamBound = cr.openInputStream(picUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只解码边框，不解码内存
        BitmapFactory.decodeStream(openInputStreamBound, null, options);
        openInputStreamBound.close();
        int standardHeight = 800;
        int standardWidth = 480;
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        if (width > height && width > standardWidth)
        {
            scale = (int) (options.outWidth / 480f);
        }
        else if (width < height && height > standardHeight)
        {
            scale = (int) (options.outHeight / 800f);
        }
        if (scale <= 0)
        {
            scale = 1;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // The first stream was used up by the bounds-only decode, so the URI is opened again for
        // the pixel decode.
        InputStream openInputStream = cr.openInputStream(picUri);
        Bitmap bitmap = BitmapFactory.decodeStream(openInputStream, null, options);
        openInputStream.close();
        return compressForUpload(bitmap);
    }

    /**
     * 压缩图片到100K以内
     */
    public static Bitmap compressForUpload(Bitmap bitMap)
    {
        // Encodes at quality 100. While the result is over 100 KB in whole kilobytes (under
        // 101*1024 bytes passes), it re-encodes at the current quality and then lowers it by 10.
        // The first pass inside the loop reuses 100, so a 250 KB image is tried at 100, 90, 80 and
        // so on.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100)
        {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The returned bitmap has the same pixel size; only the JPEG round trip lowers its
        // quality.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

}
